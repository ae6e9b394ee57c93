/*
 * Draws an expandable secondary-category row and opens or closes it on tap. A full bind writes the
 * category title and the +/- sign for the node's current expanded state. A click calls the
 * adapter's expandOrCollapse for that position with payload 110. The payload bind answers that
 * payload by redrawing only the sign, which avoids rebinding the whole row.
 */
package app.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.NewCourseCategoryBean;

import java.util.List;

public class NewSecondaryCategoryProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // This view type must equal the item type the adapter reports for these nodes and stay
        // unique among its providers, or rows reach the wrong provider.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category_node;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode baseNode) {
        NewCourseCategoryBean.SecondaryBean entity = (NewCourseCategoryBean.SecondaryBean) baseNode;
        helper.setText(R.id.tv_title, entity.category);
        // updateExpandIcon overwrites this "+" straight away, so a node that is already expanded
        // shows "-".
        helper.setText(R.id.tv_iv, "+");
        updateExpandIcon(helper, baseNode);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item, List<?> payloads) {
        // Payload 110 only refreshes the expand icon
        for (Object payload : payloads) {
            // Only the Integer 110 triggers work; partial updates with any other payload change
            // nothing in this row.
            if (payload instanceof Integer && (Integer)payload == 110) {
                updateExpandIcon(helper, item);
            }
        }
    }

    void updateExpandIcon(BaseViewHolder helper, BaseNode item) {
        NewCourseCategoryBean.SecondaryBean entity = (NewCourseCategoryBean.SecondaryBean) item;
        TextView tvIcon = helper.getView(R.id.tv_iv);
        if (entity.isExpanded()) {
            tvIcon.setText("-");
        } else {
            tvIcon.setText("+");
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Payload 110 comes back through the payload convert above, so both values must be changed
        // together.
        getAdapter().expandOrCollapse(position,true,true,110);
    }
}
