/*
 * Drives the workbench grid: mMenuSource is one flat list in which an entry is either a single
 * menu or a folder (WorkBeachGroupEntity) that holds child menus. The PrimitiveSimpleAdapter base
 * supplies drag, merge and expand events. The overrides here apply each event to mMenuSource and
 * write the result through MenusService. Moves, merges and removals from folders set
 * mMenuSourceChanged, which tells getMenuGroup to rebuild its cached folder list. Opening a folder
 * shows a sub dialog where its title can be renamed. Taps are passed to the registered
 * OnItemClickListener, and then that dialog is closed.
 */
package net.allerex.zaomeng.module.workbeach;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anarchy.classify.simple.PrimitiveSimpleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachGroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.MenusService;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.view.WorkFolder;
import net.allerex.zaomeng.view.WorkGridLayout;

public class WorkAdapter extends PrimitiveSimpleAdapter<WorkBeachGroupEntity, WorkAdapter.ViewHolder> {
    private static final String WorkAdapterLog = "WorkAdapter";
    private int[] mDragPosition = new int[2]; //拖拽的起始位置

    private List<WorkBeachEntity> mMenuSource;// 数据源
    private List<WorkBeachGroupEntity> mLastMenuGroup;// 缓存的上次segment数据
    private boolean mMenuSourceChanged;// 数据源是否改变
    /**
     * Does nothing; onSubDialogShow attaches it to each sub dialog it receives.
     */
    private DialogInterface.OnDismissListener mDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    /**
     * Used to build image views, load drawables and colours, and reach the input method service.
     */
    private Context context;

    public WorkAdapter(Context context) {
        this.context = context;
    }

    public List<WorkBeachEntity> getMenuSource() {
        return mMenuSource;
    }

    /**
     * Replaces the whole list but leaves mMenuSourceChanged as it is, so getMenuGroup keeps its
     * cached folders until an edit sets the flag.
     */
    public void setMenuSource(List<WorkBeachEntity> menuSource) {
        mMenuSource = menuSource;
        notifyDataSetChanged();
    }

    /**
     * 展开子对话框回调
     *
     * @param dialog
     */
    @Override
    protected void onSubDialogShow(Dialog dialog, int groupPosition) {
        // Kept so onItemClick can close this dialog after it passes a tap on.
        this.dialog = dialog;
        dialog.setOnDismissListener(mDismissListener);
        final ViewGroup contentView = (ViewGroup) dialog.getWindow().findViewById(android.R.id.content);
        final TextView title = (TextView) contentView.findViewById(R.id.text_title);
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_title);
        FrameLayout container = (FrameLayout) contentView.findViewById(R.id.sub_container);

        // canExplodeItem lets only folders expand, so the entry at groupPosition is expected to be
        // a folder here.
        final WorkBeachGroupEntity menuGroup = (WorkBeachGroupEntity) mMenuSource.get(groupPosition);
        title.setText(String.valueOf(menuGroup.getCategory()));

        // Below KitKat no listeners are attached, so the folder title stays read-only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            title.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View v) {
                    editText.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    editText.setText(String.valueOf(menuGroup.getCategory()));
                    editText.setSelection(0, editText.getText().toString().length());
                    // The width drops to zero and is then restored inside a delayed transition, so
                    // the edit field animates open from nothing to its measured width.
                    int widthBefore = editText.getWidth();
                    editText.setWidth(0);
                    TransitionManager.beginDelayedTransition(contentView);

                    editText.setWidth(widthBefore);

                }
            });
            // A tap anywhere in the content commits the rename, but only while the edit field is
            // showing and the trimmed text is not empty; otherwise the tap is ignored and editing
            // goes on.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String newString = editText.getText().toString().trim();
                    if (editText.getVisibility() == View.VISIBLE) {
                        if(!StringUtils.isNull(newString)){
                            editText.setVisibility(View.GONE);
                            title.setVisibility(View.VISIBLE);
                            title.setText(newString);

                            //数据库跟新
                            MenusService.getInstance().updateCategoryTitle(menuGroup.getCategory(), newString);
                            // The service call above receives the old name together with the new
                            // one, so setCategory must run after it.
                            menuGroup.setCategory(newString);
                            // Redraws the main grid so the folder tile shows the new name, then
                            // hides the keyboard and closes the dialog.
                            notifyDataSetChanged();
                            hiddenSoftkeybord();
                            dialog.dismiss();
                        }


                    }
                }
            });
        }
    }
    /**
     * Calls toggleSoftInput with HIDE_NOT_ALWAYS, which hides the keyboard unless it was shown
     * with a forced flag.
     */
    private void  hiddenSoftkeybord(){
        InputMethodManager inputMethodManager=(InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 取消对话框回调
     *
     * @param dialog
     * @param groupPosition
     */
    @Override
    protected void onSubDialogCancel(Dialog dialog, int groupPosition) {
        // Only logs, then keeps the base behaviour.
        Log.i(WorkAdapterLog, "onSubDialogCancel");
        super.onSubDialogCancel(dialog, groupPosition);
    }


    @NonNull
    public int[] getCurrentDragAdapterPosition() {
        // Returns the same array on every call, overwritten with the main and sub drag positions;
        // a -1 slot means nothing is dragged at that level.
        mDragPosition[0] = getMainAdapter().getDragPosition();
        mDragPosition[1] = getSubAdapter().getDragPosition();
        return mDragPosition;
    }


    @Nullable
    WorkBeachEntity getCurrentSingleDragData() {
        // Main -1 gives null. Sub -1 means a top-level entry, which gives null if it is a folder.
        // Otherwise the result is the dragged child of the folder at main.
        final int[] dragAdapterPosition = getCurrentDragAdapterPosition();
        if (dragAdapterPosition[0] == -1) {
            return null;
        } else if (dragAdapterPosition[1] == -1) { // 是单个元素，非segment
            final WorkBeachEntity sub = mMenuSource.get(dragAdapterPosition[0]);
            return sub instanceof WorkBeachGroupEntity ? null : sub;
        } else {
            return ((WorkBeachGroupEntity) mMenuSource.get(dragAdapterPosition[0])).getChild(dragAdapterPosition[1]);
        }
    }


    public List<WorkBeachGroupEntity> getMenuGroup() {
        if (mMenuSource == null) return null;
        // The cached list is reused until onMove, onMerged or onLeaveSubRegion sets
        // mMenuSourceChanged.
        if (mLastMenuGroup != null && !mMenuSourceChanged) return mLastMenuGroup;
        // Keeps only folders, in their order in mMenuSource; clearing the flag below marks this
        // list as current.
        List<WorkBeachGroupEntity> list = new ArrayList<>();
        for (WorkBeachEntity entity : mMenuSource) {
            if (entity instanceof WorkBeachGroupEntity) {
                list.add((WorkBeachGroupEntity) entity);
            }
        }
        mMenuSourceChanged = false;
        mLastMenuGroup = list;
        return list;
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_work_item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int main, int sub) {
        // Every call builds a new image view and does not reuse convertView. It loads the child's
        // image URL when one is set, and otherwise uses a local icon chosen by the child's flag.
        BasicImageView subView = new BasicImageView(context);
        String imgurl = ((WorkBeachGroupEntity) mMenuSource.get(main)).getChild(sub).getImgUrl();
        if(StringUtils.isNull(imgurl)){
            String flag = ((WorkBeachGroupEntity) mMenuSource.get(main)).getChild(sub).getFlag();
            subView.setBackground(ContextCompat.getDrawable(context, getImgRes(flag)));
        }else{
            subView.setUrl(imgurl, 0);
        }

        return subView;
    }

    @Override
    protected int getItemCount() {
        // An unset source shows as an empty grid.
        return mMenuSource == null ? 0 : mMenuSource.size();
    }

    @Override
    protected int getSubItemCount(int groupPosition) {
        // A negative or past-the-end position, or a plain entry, reports zero children.
        if (groupPosition < 0) return 0;
        //越界处理
        if (groupPosition < mMenuSource.size()) {
            final WorkBeachEntity entity = mMenuSource.get(groupPosition);
            return entity instanceof WorkBeachGroupEntity ? ((WorkBeachGroupEntity) entity).getChildCount() : 0;
        } else {
            return 0;
        }
    }

    @Override
    protected WorkBeachGroupEntity getSubSource(int groupPosition) {
        // Returns null for a plain entry.
        final WorkBeachEntity entity = mMenuSource.get(groupPosition);
        return entity instanceof WorkBeachGroupEntity ? (WorkBeachGroupEntity) entity : null;
    }

    //可展开
    @Override
    protected boolean canExplodeItem(int groupPosition, View longClickView) {
        // Only folders open into the sub dialog.
        return mMenuSource.get(groupPosition) instanceof WorkBeachGroupEntity;
    }

    //交换两个元素位置
    @Override
    protected void onMove(final int from, final int to) {
        // Removing and re-inserting shifts the entries in between; for example, from 0 to 2 turns
        // [A,B,C] into [B,C] and then into [B,C,A].
        mMenuSource.add(to, mMenuSource.remove(from));
        mMenuSourceChanged = true;
        //数据库排序
        // Every menu and folder between from and to has moved, so each one's place is stored.
        for (int i = 0; i < mMenuSource.size(); i++) {
            MenusService.getInstance().updateCategoryPosition(mMenuSource.get(i), i);
        }
    }

    @Override
    protected void onSubMove(WorkBeachGroupEntity parent, int from, int to) {
        parent.addChild(to, parent.removeChild(from));//直接调整两者的位置
        // Only the parent and the target index are passed to the service, not the whole child
        // order.
        MenusService.getInstance().updateSubCateoryPos(parent, to);
    }

    @Override
    protected boolean canMergeItem(int fromPosition, int toPosition) {
        // Only a plain entry can be dropped onto another one; a dragged folder never merges.
        WorkBeachEntity fromEntity = mMenuSource.get(fromPosition);
        return !(fromEntity instanceof WorkBeachGroupEntity);
    }

    @Override
    protected void onMerged(int from, int to) {
        // The target is read before the source is removed, because the removal shifts every later
        // index down by one.
        final WorkBeachEntity oldToEntity = mMenuSource.get(to);
        final WorkBeachEntity fromEntity = mMenuSource.remove(from);
        if (oldToEntity instanceof WorkBeachGroupEntity) { //目标为segment
            WorkBeachGroupEntity oldToSegment = (WorkBeachGroupEntity) oldToEntity;
            // For a folder target, the entry becomes child 0. A new group record with the folder's
            // category and the moved entry's flag is saved at position 0. The folder object in
            // mMenuSource stays where it is.
            oldToSegment.addChild(0, fromEntity);
            WorkBeachGroupEntity group = new WorkBeachGroupEntity();
            group.setCategory(oldToSegment.getCategory());
            group.setFlag(fromEntity.getFlag());
            //添加到第几位 和 数据库保存
            MenusService.getInstance().saveMenusGroup(0, group);

        } else {
            // For a plain target, the two entries form a new folder. Its flag is the target's flag
            // and the source's flag joined with a comma, and its name is the next free numbered
            // category.
            WorkBeachGroupEntity group = new WorkBeachGroupEntity();
            group.addChild(fromEntity);
            group.addChild(oldToEntity);
            group.setFlag(oldToEntity.getFlag()+","+fromEntity.getFlag());
            group.setCategory(generateNewCategoryTag());
            // Uses indexOf instead of to because the removal above may have shifted the target;
            // for example, with from 1 and to 3 the target now sits at index 2.
            int indexOf = mMenuSource.indexOf(oldToEntity);
            mMenuSource.remove(indexOf); //base 0 ,应该先删除原来的老元素
            mMenuSource.add(indexOf, group); //加2个元素为group


            MenusService.getInstance().saveMenusGroup(indexOf, group);
        }
        // Marks the cached folder list in getMenuGroup as out of date.
        mMenuSourceChanged = true;
    }

    // 取"分类N"中未被占用的最小编号
    private String generateNewCategoryTag() {
        // For example, folders named 分类1, 分类2 and 分类4 sort to [1,2,4]. The number steps from 1 to
        // 2 to 3, then 4 differs and ends the loop, which gives 分类3. With no folders the result is
        // 分类1.
        List<WorkBeachGroupEntity> group = getMenuGroup();
        int number = 1;
        if (group.size() > 0) {
            int[] numbers = null;
            for (WorkBeachGroupEntity entity : group) {
                // Only names that start with 分类 followed by digits count; any other folder name is
                // ignored.
                if (entity.getCategory().startsWith("分类")) {
                    String s = entity.getCategory().substring(2);
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                        try {
                            int i = Integer.parseInt(s);
                            if (numbers == null) {
                                numbers = new int[]{i};
                            } else {
                                // Grows the array by one slot for each number found.
                                numbers = Arrays.copyOf(numbers, numbers.length + 1);
                                numbers[numbers.length - 1] = i;
                            }
                        } catch (NumberFormatException ignore) {

                        }
                    }
                }
            }
            if (numbers != null) {
                Arrays.sort(numbers);
                for (int f : numbers) {
                    // Duplicates are skipped by this check; [1,1,2] still gives 3.
                    if (f < number) continue;
                    if (f == number) {
                        number++;
                    } else {
                        break; //已经找到可以新的可用的号码
                    }
                }
            }
            return "分类" + (number);
        } else {
            return "分类" + number;
        }
    }

    @Override
    protected int onLeaveSubRegion(int groupPosition, WorkBeachGroupEntity parent, int subPosition) {

        // The child moves to the front of the main list, and the 0 returned is its new main
        // position.
        final WorkBeachEntity subEntity = parent.removeChild(subPosition);
        mMenuSource.add(0, subEntity);
        // A folder left empty is removed. indexOf is used because inserting at 0 has shifted the
        // folder one place along.
        if (parent.getChildCount() == 0) {
            int indexOf = mMenuSource.indexOf(parent);
            mMenuSource.remove(indexOf);
        }

        // Removes the child from the folder in storage, using the folder's category and the
        // child's flag.
        MenusService.getInstance().delMenu4Group(parent.getCategory(), subEntity.getFlag());

        mMenuSourceChanged = true;
        return 0;
    }

    @Override
    protected void onBindMainViewHolder(ViewHolder holder, int groupPosition) {
        bind(mMenuSource.get(groupPosition), holder);
    }

    @Override
    protected void onBindSubViewHolder(ViewHolder holder, int groupPosition, int subPosition) {
        // The cast assumes the entry at groupPosition is a folder, as it is for any sub item.
        bind(((WorkBeachGroupEntity) mMenuSource.get(groupPosition)).getChild(subPosition), holder);
    }

    @Override
    protected void onItemClick(ViewHolder holder, int groupPosition, int subPosition) {
        WorkBeachEntity item = null;
        // A subPosition of -1 means the tap was on a top-level entry, not inside a folder.
        if (subPosition == -1) {
            item = mMenuSource.get(groupPosition);
        } else {
            item = ((WorkBeachGroupEntity) mMenuSource.get(groupPosition)).getChild(subPosition); //子
        }

        // With no listener set, the tap does nothing and any open dialog stays open.
        if (onItemClickListener != null) {
            onItemClickListener.onMenuClick(item);

            // dialog holds the last sub dialog shown; it is closed after the tap is passed on.
            if(dialog!=null){
                dialog.dismiss();//跳转后要关闭弹出窗口
            }

        }
    }

    @Override
    protected void onDragStart(ViewHolder holder, int groupPosition, int subPosition) {
    }

    @Override
    protected void onDragAnimationEnd(ViewHolder holder, int groupPosition, int subPosition) {

    }

    /**
     * Holders are recycled, so both branches set the name, the badge, the visibility of the grid
     * and image, and the background. Otherwise a holder that showed a folder before would keep its
     * look.
     */
    void bind(WorkBeachEntity data, ViewHolder holder) {
        if (data instanceof WorkBeachGroupEntity) {
            holder.mWorkName.setText(((WorkBeachGroupEntity) data).getCategory());
            holder.mWorkGridLayout.setVisibility(View.VISIBLE);
            holder.mContentLayout.setVisibility(View.GONE);
            holder.bg.setBackground(ContextCompat.getDrawable(context, R.mipmap.work_floder_bg));
            String childnum = ((WorkBeachGroupEntity) data).getChildNum();
            // The badge is hidden when the count is missing or "0".
            if (StringUtils.isNull(childnum) || childnum.equals("0")){
                holder.mWorkNum.setVisibility(View.GONE);
            }else{
                holder.mWorkNum.setVisibility(View.VISIBLE);
                holder.mWorkNum.setText(childnum);
            }

        } else {
            // The image URL is used when set; otherwise a local icon is chosen by flag.
            if(StringUtils.isNull(data.getImgUrl())){
                holder.mContentLayout.setImageResource(getImgRes(data.getFlag()));
            }else{
                holder.mContentLayout.setUrl(data.getImgUrl(), 0);
            }

            holder.mWorkName.setText(data.getName());
            holder.mContentLayout.setVisibility(View.VISIBLE);
            holder.mWorkGridLayout.setVisibility(View.GONE);
            holder.bg.setBackgroundColor(ContextCompat.getColor(context,R.color.basic_transparent));
            //防止数字为0
            if (StringUtils.isNull(data.getNum()) || data.getNum().equals("0")){
                holder.mWorkNum.setVisibility(View.GONE);
            }else{
                holder.mWorkNum.setVisibility(View.VISIBLE);
                holder.mWorkNum.setText(data.getNum());
            }

        }
    }

    /**
     * Finds the child views of main_work_item_folder once per holder.
     */
    static class ViewHolder extends PrimitiveSimpleAdapter.ViewHolder {
        View bg;
        TextView mWorkName;
        WorkFolder mWorkFolder;
        WorkGridLayout mWorkGridLayout;
        BasicImageView mContentLayout;
        TextView mWorkNum;

        ViewHolder(View itemView) {
            super(itemView);
            bg = itemView.findViewById(R.id.i_work_folder_bg);
            mWorkName = (TextView) itemView.findViewById(R.id.i_work_folder_name);
            mWorkFolder = (WorkFolder) itemView.findViewById(R.id.i_work_folder);
            mWorkGridLayout = (WorkGridLayout) itemView.findViewById(R.id.i_work_folder_grid);
            mContentLayout = (BasicImageView) itemView.findViewById(R.id.i_work_folder_content);
            mWorkNum  = (TextView) itemView.findViewById(R.id.i_work_folder_num);

        }
    }

    /**
     * Set in onSubDialogShow and read in onItemClick; it keeps the last dialog shown.
     */
    private Dialog dialog;
    /**
     * Maps a flag to a local menu icon; TZ and any flag with no match get the same default icon.
     */
    private int getImgRes(String flag){
        int res = R.mipmap.menu_tz_icon;
        if(flag.equals(RightConstants.GZT.TZ.toString())) {
            res = R.mipmap.menu_tz_icon;
        }else if(flag.equals(RightConstants.GZT.KQ.toString())){
            res = R.mipmap.menu_att_icon;
        }else if(flag.equals(RightConstants.GZT.BX.toString())){
            res = R.mipmap.menu_perf_icon;
        }else if(flag.equals(RightConstants.GZT.CJ.toString())){
            res = R.mipmap.menu_score_icon;
        }else if(flag.equals(RightConstants.GZT.ZY.toString())){
            res = R.mipmap.menu_work_icon;
        }else if(flag.equals(RightConstants.GZT.QJ.toString())){
            res = R.mipmap.menu_leave_icon;
        }else if(flag.equals(RightConstants.GZT.BJ.toString())){
            res= R.mipmap.menu_doctor_icon;
        }else if(flag.equals(RightConstants.GZT.DC.toString())){
            res = R.mipmap.menu_food_icon;
        }else if(flag.equals(RightConstants.GZT.KB.toString())){
            res  = R.mipmap.menu_schudel_icon;
        } else if(flag.equals(RightConstants.GZT.CJWJ.toString())){
            res  = R.mipmap.menu_moring_icon;
        } else if(flag.equals(RightConstants.GZT.GS.toString())){
            res  = R.mipmap.menu_story_icon;
        } else if(flag.equals(RightConstants.GZT.FB.toString())){
            res  = R.mipmap.menu_publish_icon;
        } else if(flag.equals(RightConstants.GZT.DY.toString())){
            res  = R.mipmap.menu_deyu_icon;
        }else if(flag.equals(RightConstants.GZT.QD.toString())){
            res  = R.mipmap.menu_sigin_icon;
        }
        return  res;
    }

    /**
     * Receives the tapped entry, whether it sits at the top level or inside a folder.
     */
    public  interface OnItemClickListener{
        void  onMenuClick(WorkBeachEntity beachEntity);
    }



    private OnItemClickListener onItemClickListener;
    /**
     * Stores the listener that onItemClick calls.
     */
    public void setOnItemClickListener( OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
