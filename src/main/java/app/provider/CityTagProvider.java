/*
 * Binds a city row with its name and a flow layout of county tags. A tap on the title or on a tag
 * posts an AreaSelectEvent on the shared event bus, carrying a display name and a host name. The
 * row never records the selection itself; subscribers to the event decide what happens. A county
 * tag reports itself only when it has a non-empty host name, and otherwise the tap reports the
 * parent city.
 */
package app.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import event.AreaSelectEvent;
import event.EventBusUtils;
import app.ui.StringUtil;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvenor.yhdc.MyApplication;
import com.fenvenor.yhdc.R;
import com.fenvenor.yhdc.bean.RegisterAreaCityBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CityTagProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // The adapter matches this view type against each node's item type, so it must differ from
        // the other providers registered on the same adapter.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_register_city;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        RegisterAreaCityBean city = (RegisterAreaCityBean) item;
        helper.setText(R.id.tv_title,city.name);
        TagFlowLayout  tagLayout= helper.getView(R.id.tag_flowlayout);

        //初始化TagFlowLayout
        tagLayout.setAdapter(new TagAdapter<RegisterAreaCityBean.CountyBean>(city.county) {
            @Override
            public View getView(FlowLayout parent, int position, RegisterAreaCityBean.CountyBean county) {
                // Inflating with tagLayout as the parent but without attaching gives the tag its
                // layout params and lets the flow layout add the view itself.
                TextView tv =  (TextView) LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.item_register_county,tagLayout,false);
                tv.setText(county.name);
                return tv;
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Fall back to the city when the county has no host name
                String areaName = city.name;
                String areaHostName = city.host_name;
                // Example: for city "A" with host "a", a county "B" with an empty host posts ("A",
                // "a"). If county "B" has host "b", the tap posts ("B", "b").
                if (!StringUtil.isEmpty(city.county.get(position).host_name)) {
                    areaName = city.county.get(position).name;
                    areaHostName = city.county.get(position).host_name;
                }
                EventBusUtils.bus.post(new AreaSelectEvent(areaName, areaHostName));
                return true;
            }
        });

        // The title click skips the county lookup entirely and always reports the city's own name
        // and host.
        helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.bus.post(new AreaSelectEvent(city.name, city.host_name));
            }
        });
    }
}
