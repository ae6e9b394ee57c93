/*
 * Shows a list of strings in item_gps_play rows and colors one row as selected. The selected
 * position is given at construction and can be changed later, which rebinds all rows.
 */
package com.fenvenor.yhdc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import java.util.List;

public class ListPopupPlayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ListPopupPlayAdapter(List<String> data, int selectedPosition) {
        super(R.layout.item_gps_play, data);
        this.selectedPosition = selectedPosition;
    }

    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, String str) {
        TextView textView = helper.getView(R.id.name);
        textView.setText(str);
        // The row's layout position is compared with the stored one. With selectedPosition 2, the
        // third row gets player_color8 and all others get player_color6; with -1, no row matches.
        int pos = helper.getLayoutPosition();
        if (pos == selectedPosition) {
            textView.setTextColor(MyApplication.getResColor(R.color.player_color8));
        } else {
            textView.setTextColor(MyApplication.getResColor(R.color.player_color6));
        }
    }

    /**
     * A full rebind is needed because both the old and the new selected rows must change color.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
