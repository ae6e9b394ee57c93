/*
 * Shows a list of strings in item_gps rows, each with gray text. setSelectedPosition stores a new
 * position and calls notifyDataSetChanged, so every visible row is bound again.
 */
package com.fenvenor.yhdc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;

import java.util.List;

public class ListPopupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ListPopupAdapter(List<String> data, int selectedPosition) {
        super(R.layout.item_gps, data);
        this.selectedPosition = selectedPosition;
    }

    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, String str) {
        TextView textView = helper.getView(R.id.name);
        textView.setText(str);
        // Every row gets the same gray text color, whatever its position.
        textView.setTextColor(MyApplication.getResColor(R.color.gray));
    }

    /**
     * Replaces the stored position and rebinds every row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
