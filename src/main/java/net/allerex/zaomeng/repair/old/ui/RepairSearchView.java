/*
 * A search bar of three drop-down menus that filters repair requests by priority, date and place,
 * reporting each choice through OnSearchListener. Priority comes from a fixed list of three
 * strings, and date comes from a date dialog. Place opens a popup expandable list built from the
 * place types given to setPlaceTypeBean, where the group named 教室 is filled from ClassService
 * classes instead. Each time the popup opens it rebuilds the parallel groupArray and childArray,
 * and the click handlers index placeTypeBean and childArray by group position, so all three lists
 * must keep the same order.
 */
package net.allerex.zaomeng.repair.old.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicDateDialog;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.repair.R;
import net.allerex.zaomeng.repair.common.CommonExpListAdapter;
import net.allerex.zaomeng.repair.data.entity.RepairBaseTypeEntity;
import net.allerex.zaomeng.repair.data.response.RepairBaseTypeResponse;

public class RepairSearchView extends LinearLayout{
    private static final String TAG = "RepairSearchView";
    private View contentView;
    private BasicDropDownMenu mLevelMenu;
    private BasicDropDownMenu mDateMenu;
    private BasicDropDownMenu mSpaceMenu;
    private OnSearchListener onSearchListener;
    private ExpandableListView mExpandableListView;
    /**
     * groupArray and childArray are parallel: entry i of each belongs to placeTypeBean entry i,
     * and showPopupMenu rebuilds both each time the popup opens.
     */
    private List<String> groupArray = new ArrayList<>();
    private List<List<RepairBaseTypeEntity>> childArray = new ArrayList<>();
    /**
     * This list is owned by this view and filled only through setPlaceTypeBean, which may put a
     * synthetic entry with id 0 at the front.
     */
    private List<RepairBaseTypeResponse.RepairTypeBean> placeTypeBean;
    private Context context;
    /**
     * The popup is kept in a field so that dismiss() and the list click handlers can close it;
     * each time the place menu opens, a new popup replaces it.
     */
    private PopupWindow popupWindow;

    public RepairSearchView(Context context) {
        super(context);
        this.context=context;
        initView();
    }



    public RepairSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout to the view itself, and contentView then
        // serves as the anchor for the place popup.
        contentView= LayoutInflater.from(context).inflate(R.layout.repair_old_search_view,this);
        placeTypeBean=new ArrayList<>();
        mLevelMenu=(BasicDropDownMenu)findViewById(R.id.repair_level_menu);
        mLevelMenu.setPadding(ResourceUtils.dp2px(8),ResourceUtils.dp2px(5),ResourceUtils.dp2px(8),ResourceUtils.dp2px(5));
        // The order of the entries fixes the positions: 0 is the "all" entry, then 1 and 2, and
        // the raw position is what onSearchPriority receives.
        List list=new ArrayList();
        list.add(context.getString(R.string.repair_priority_all));
        list.add(context.getString(R.string.repair_priority_e));
        list.add(context.getString(R.string.repair_priority_g));
        mLevelMenu.setLists(list, new BasicDropDownMenu.GetItemText() {
            @Override
            public String getText(Object object) {
                return (String)object;
            }
        });
        mLevelMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (onSearchListener!=null)onSearchListener.onSearchPriority(position);
            }
        });

        mDateMenu=(BasicDropDownMenu)findViewById(R.id.repair_data_menu);
        mDateMenu.setCancelDropMenu(true);
        mDateMenu.setPadding(ResourceUtils.dp2px(8),ResourceUtils.dp2px(5),ResourceUtils.dp2px(8),ResourceUtils.dp2px(5));
        mDateMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                new BasicDateDialog(context, new BasicDateDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A year of 0 resets the menu text to the date hint instead of showing a
                        // formatted date.
                        if (year==0){
                            mDateMenu.setMenuText(context.getString(R.string.repair_search_date_hint));
                        }else{
                        // The parts are joined as year-month-day and given to
                        // DateUtil.parseToString with the pattern yyyy-MM-dd, and the resulting
                        // text is shown on the menu.
                        String result = DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd");
                         mDateMenu.setMenuText(result);
                        }
                        if (onSearchListener!=null)
                            onSearchListener.onSearchDate(DateUtil.parseToString(year + "-" + month + "-" + dayOfMonth, "yyyy-MM-dd"));
                    }
                }).showDateDialog();
            }
        });

        mSpaceMenu=(BasicDropDownMenu)findViewById(R.id.repair_space_menu);
        mSpaceMenu.setPadding(ResourceUtils.dp2px(8),ResourceUtils.dp2px(5),ResourceUtils.dp2px(8),ResourceUtils.dp2px(5));
        mSpaceMenu.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
            @Override
            public void onClick(View view) {
                // When the isNull check reports no place types, only a toast is shown and no popup
                // opens.
                if (CollUtils.isNull(placeTypeBean)){
                    AppToast.showToast("暂无场地可选择");
                    return;
                }
                showPopupMenu();
            }
        });

    }


    /**
     * 设置场地
     * @param spaceType 场地类型列表
     */
    public void setPlaceTypeBean(List<RepairBaseTypeResponse.RepairTypeBean> spaceType){
        // spaceType must not be null, because ArrayList.addAll throws NullPointerException on
        // null. Clearing first makes each call replace the earlier list instead of appending to
        // it.
        placeTypeBean.clear();
        placeTypeBean.addAll(spaceType);
        /*判断是否已经有了全部场地
        * 若是没有则添加*/
        if (CollUtils.isNull(placeTypeBean)||placeTypeBean.get(0).getId()==0)return;
        RepairBaseTypeResponse.RepairTypeBean repairTypeBean=new RepairBaseTypeResponse.RepairTypeBean();
        repairTypeBean.setId(0);
        repairTypeBean.setName(context.getString(R.string.repair_search_place_hint));
        placeTypeBean.add(0,repairTypeBean);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    private void showPopupMenu(){
        groupArray.clear();
        childArray.clear();
        // A new popup view is inflated on every open, and the clears above stop groups from the
        // previous open from piling up.
        View v=LayoutInflater.from(context).inflate(R.layout.repair_old_place_menu,null);
        mExpandableListView=v.findViewById(R.id.place_expandableListView);
        setData();
        // The popup width is the screen width less 60 pixels, so a 1080-pixel screen gives 1020,
        // and it is shown below the whole search bar with an x offset of 30.
        popupWindow=new PopupWindow(v, ScreenUtil.getScreenWidth(context)-60,WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setContentView(v);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(contentView,30,0, Gravity.CENTER_HORIZONTAL);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSpaceMenu.setMenuIcon(R.mipmap.basic_drop_menu_down);
            }
        });
        // The arrow points up while the popup is open, and the dismiss listener turns it back down
        // however the popup closes.
        mSpaceMenu.setMenuIcon(R.mipmap.basic_drop_menu_up);
    }

    public void dismiss(){
        if (popupWindow!=null)popupWindow.dismiss();
    }

    // 将原有数据封装为需要的格式
    private void setData() {

        if (CollUtils.isNull(placeTypeBean)) return;
        for (RepairBaseTypeResponse.RepairTypeBean bean:placeTypeBean){
            groupArray.add(bean.getName());
            // Only class names are copied into the children here and their ids stay unset, which
            // is why the child click handler reads ClassService again to get the class id.
            if(bean.getName().equals("教室")){
                List<ClassesEntity>entityList=ClassService.getInstance().getDataList();
                List<RepairBaseTypeEntity>repairBaseTypeEntities=new ArrayList<>();
                for (ClassesEntity classesEntity:entityList){
                    RepairBaseTypeEntity repairBaseTypeEntity=new RepairBaseTypeEntity();
                    repairBaseTypeEntity.setName(classesEntity.getClassname());
                    repairBaseTypeEntities.add(repairBaseTypeEntity);
                }
                childArray.add(repairBaseTypeEntities);
            }else{
            // Every other group uses the bean's own list as its children, so group i shows
            // placeTypeBean entry i's list.
            childArray.add(bean.getList());
            }
        }


        PlaceAdapter mAdapter = new PlaceAdapter(context, R.layout.repair_simple_group_choose_item,R.layout.basic_list_item_simple_text1,groupArray, childArray);
        mExpandableListView.setAdapter(mAdapter);

        // 子列表点击事件
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
            @Override

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (onSearchListener!=null) {
                    // The classes are fetched again and indexed by childPosition, which assumes
                    // ClassService returns them in the same order as when the popup was built.
                    if (placeTypeBean.get(groupPosition).getName().equals("教室")) {
                        List<ClassesEntity> entityList = ClassService.getInstance().getDataList();
                        if (CollUtils.isNull(entityList) || entityList.get(childPosition) == null) {
                        } else {
                            onSearchListener.onSearchClass((int) entityList.get(childPosition).getId());
                            mSpaceMenu.setMenuText(entityList.get(childPosition).getClassname());
                        }
                    } else {
                        // This passes the place type id of the group together with the id of the
                        // chosen child.
                        onSearchListener.onSearchPlace(placeTypeBean.get(groupPosition).getId(), childArray.get(groupPosition).get(childPosition).getId());
                        mSpaceMenu.setMenuText(childArray.get(groupPosition).get(childPosition).getName());
                    }
                }
				dismiss();
                // Returning false leaves the click unmarked as handled, after the popup has
                // already been closed.
                return false;
            }
        });

        // 父列表展开事件
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A group with no children acts as a leaf: expanding it selects the whole type
                // with child id 0. The synthetic id 0 group sends (0, 0) and restores the place
                // hint as the menu text.
                if (CollUtils.isNull(childArray.get(groupPosition))) {
                    if (onSearchListener!=null) {
                        if (placeTypeBean.get(groupPosition).getId() == 0) {
                            onSearchListener.onSearchPlace(0, 0);
                            mSpaceMenu.setMenuText(context.getString(R.string.repair_search_place_hint));
                        } else {
                            onSearchListener.onSearchPlace(placeTypeBean.get(groupPosition).getId(), 0);
                            mSpaceMenu.setMenuText(placeTypeBean.get(groupPosition).getName());
                        }
                    }
					dismiss();
                    return;
                }
            }
        });
    }

    /**
     * The host receives filter choices here: priority as a menu position, date as formatted text,
     * place as a type id with a child id (0 for the whole type), and class as a ClassService id.
     */
    public interface OnSearchListener{
        void onSearchPriority(int priority);
        void onSearchDate(String date);
        void onSearchPlace(long type,long id);
        void onSearchClass(int id);
    }


    /**
     * The adapter binds the group name strings and the RepairBaseTypeEntity children that setData
     * builds into the popup's expandable list.
     */
    class PlaceAdapter extends CommonExpListAdapter<String,RepairBaseTypeEntity> {
        public PlaceAdapter(Context context, int groupLayoutId, int childLayoutId, List<String> groupArray, List<List<RepairBaseTypeEntity>> childArray) {
            super(context, groupLayoutId, childLayoutId, groupArray, childArray);
        }

        @Override
        public void convertGroup(BasicCommonAdapter.ViewHolder holder, String item, int groupPosition, boolean isExpanded) {
            holder.setTextView(R.id.tv_group, item);
            ImageView iv = (ImageView) holder.getItemView(R.id.iv);
            // The group icon is chosen on every bind from isExpanded, so it follows the expand and
            // collapse state.
            iv.setBackgroundResource(isExpanded ? R.mipmap.icon_notice_down : R.mipmap.icon_notice_right);
        }

        @Override
        public void convertChild(BasicCommonAdapter.ViewHolder holder, RepairBaseTypeEntity item, int groupPosition, int childPosition, boolean isLast) {
            ((TextView)holder.getItemView(R.id.basic_list_item_simple_text)).setTextColor(ContextCompat.getColor(RepairSearchView.this.context,R.color.basic_text_color_gray));
            // The gray text color is set again on every bind, so a recycled child view always
            // shows it along with the child's name.
            holder.setTextView(R.id.basic_list_item_simple_text, item.getName());
        }
    }
}
