/*
 * Shows an expandable course-category row and expands or collapses it when clicked. Binding fills
 * in the category name and sets the sign to "-" when expanded or "+" otherwise. A click calls
 * expandOrCollapse on the adapter with payload 110. That payload returns through the payload
 * convert, which refreshes only the sign.
 */
package app.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.CourseCategoryBean;

import java.util.List;

public class SecondaryCategoryProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // The value is matched against each node's item type to pick a provider, so no other
        // provider on the same adapter may use it.
        return 1;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_category_node;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode baseNode) {

        CourseCategoryBean.SecondaryBean entity = (CourseCategoryBean.SecondaryBean) baseNode;
        helper.setText(R.id.tv_title, entity.category);
        helper.setText(R.id.tv_iv, "+");
        // updateExpandIcon corrects the default "+" so a row bound while expanded reads "-".
        updateExpandIcon(helper, baseNode);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item, List<?> payloads) {
        // Payload 110 only refreshes the expand icon
        for (Object payload : payloads) {
            // Only an Integer payload equal to 110 is handled; any other payload is a no-op here.
            if (payload instanceof Integer && (Integer)payload == 110) {
                updateExpandIcon(helper, item);
            }
        }
    }

    void updateExpandIcon(BaseViewHolder helper, BaseNode item) {
        CourseCategoryBean.SecondaryBean entity = (CourseCategoryBean.SecondaryBean) item;
        TextView tvIcon = helper.getView(R.id.tv_iv);
        if (entity.isExpanded()) {
            tvIcon.setText("-");
        } else {
            tvIcon.setText("+");
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // The trailing 110 is the payload delivered back to this row, tying the click to the check
        // in the payload convert.
        getAdapter().expandOrCollapse(position,true,true,110);
    }
}
