/*
 * Displays an expandable province row and flips its expansion on tap. A full bind shows the
 * province name and a +/- sign read from isExpanded. A click asks the adapter to expand or
 * collapse that position with payload 110. When that payload comes back, only the sign is redrawn.
 */
package app.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.RegisterAreaProvinceBean;

import java.util.List;

public class ProvinceProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // The adapter routes nodes to providers by matching this type, so it must be unique among
        // the providers on that adapter.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_register_province;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        RegisterAreaProvinceBean province = (RegisterAreaProvinceBean) item;
        helper.setText(R.id.tv_title,province.province);
        helper.setText(R.id.tv_iv, "+");
        // This call replaces the "+" set just above with the sign for the current expanded state.
        updateExpandIcon(helper, item);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item, List<?> payloads) {
        // Payload 110 only refreshes the expand icon
        for (Object payload : payloads) {
            // Payloads other than the Integer 110 are skipped, so other partial updates leave the
            // row untouched.
            if (payload instanceof Integer && (Integer)payload == 110) {
                updateExpandIcon(helper, item);
            }
        }
    }

    void updateExpandIcon(BaseViewHolder helper, BaseNode item) {
        RegisterAreaProvinceBean entity = (RegisterAreaProvinceBean) item;
        TextView tvIcon = helper.getView(R.id.tv_iv);
        if (entity.isExpanded()) {
            tvIcon.setText("-");
        } else {
            tvIcon.setText("+");
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // The 110 passed here must match the value tested in the payload convert, or the sign
        // stops updating after a toggle.
        getAdapter().expandOrCollapse(position,true,true,110);
    }
}
