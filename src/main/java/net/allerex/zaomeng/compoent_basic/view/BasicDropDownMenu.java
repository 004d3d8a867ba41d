/*
 * Builds a one-row dropdown control with an optional title, a text line that shows either a hint
 * or the chosen item, and an arrow icon, all styled from XML attributes in the constructor. A
 * click on the control first notifies the menu listener, then opens or closes a ListPopupWindow.
 * The popup's rows come from the list given to setLists, and GetItemText turns each element into
 * display text. Picking a row writes its text into the control and forwards the click. The arrow
 * swaps between the up and down icon ids when the popup opens, when a row is picked and when the
 * popup is dismissed.
 */
package net.allerex.zaomeng.compoent_basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.R;
import net.allerex.zaomeng.compoent_basic.utils.ResourceUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

public class BasicDropDownMenu extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Inflating with attachToRoot true returns the root, so this is the control itself; it is the
     * default popup anchor and the view handed to the item listener.
     */
    private final View menuView;
    private ImageView mMenuIcon;
    private TextView mMenuText;
    private TextView mMenuTitle;
    private Drawable menuIconDrawable;
    private Drawable menuDivider;
    private int menuTitleColor;
    /**
     * Color resource id that setMenuText applies to a picked item's text; 0 means unset, and
     * setMenuText then uses gray.
     */
    private int menuTxtColor;
    /**
     * hintTxtColor和menuTxtColor不同之处是：那自带的提示语的样式（颜色），menuTxtColor是自定义的样式（颜色,一般是点击事件后的颜色）
     */
    private int hintTxtColor;
    /**
     * String resource ids from attributes; 0 when the attribute is absent or is not a reference.
     */
    private int menuTitleText;
    private int menuHintText;
    /**
     * The same title attribute read as text, which also covers a literal string that getResourceId
     * reports as 0.
     */
    private String menuTitleStr;
    /**
     * Null until the first open; a new popup replaces it on every open.
     */
    private ListPopupWindow menu;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Untyped elements that the adapter and the item click read by position; GetItemText converts
     * each one to text.
     */
    private List<?> lists;
    /**
     * Icon ids for the open (up) and closed (down) states; setMenuIcon(int, int) replaces both.
     */
    private int upResId;
    private int downResId;
    private GetItemText getItemText;
    private View mAnchorView;
    private OnMenuClickListen onMenuClickListen;
    /**
     * When true, clicks still reach onMenuClickListen but the popup never opens.
     */
    private boolean cancelDropMenu;

    public BasicDropDownMenu(Context context) {
        this(context, null);
    }

    public BasicDropDownMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicDropDownMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        upResId = R.mipmap.basic_drop_menu_up;
        downResId = R.mipmap.basic_drop_menu_down;
        // Full width and a fixed 40dp height, for a control created in code; a parent inflating it
        // from XML applies its own params afterwards.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(40.0F)));
        setPadding(ResourceUtils.dp2px(8.0F), 0, ResourceUtils.dp2px(8.0F), 0);

        menuView = LayoutInflater.from(context).inflate(R.layout.basic_drop_down_menu, this, true);
        // defStyleAttr serves as the default style, so a theme attribute passed in can supply
        // these values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BasicDropDownMenu, defStyleAttr, 0);

        menuIconDrawable = typedArray.getDrawable(R.styleable.BasicDropDownMenu_basic_dp_icon);
        menuDivider = typedArray.getDrawable(R.styleable.BasicDropDownMenu_basic_dp_item_divider);
        menuTitleColor = typedArray.getResourceId(R.styleable.BasicDropDownMenu_basic_dp_title_color, 0);
        menuTxtColor = typedArray.getResourceId(R.styleable.BasicDropDownMenu_basic_dp_text_color, 0);
        hintTxtColor = typedArray.getResourceId(R.styleable.BasicDropDownMenu_basic_dp_hint_color, 0);
        menuTitleText = typedArray.getResourceId(R.styleable.BasicDropDownMenu_basic_dp_title, 0);
        menuHintText = typedArray.getResourceId(R.styleable.BasicDropDownMenu_basic_dp_hint, 0);
        menuTitleStr = typedArray.getString(R.styleable.BasicDropDownMenu_basic_dp_title);

        typedArray.recycle();
        mMenuTitle = (TextView) findViewById(R.id.basic_dp_menu_title_tv);
        mMenuText = (TextView) findViewById(R.id.basic_dp_menu_text_tv);
        mMenuIcon = (ImageView) findViewById(R.id.basic_dp_menu_btn_iv);

        if (menuTitleText != 0) {
            mMenuTitle.setVisibility(View.VISIBLE);
            setMenuTitle(context.getString(menuTitleText));
        }
        // When the title references a string resource, this branch and the one above both run with
        // the same text; a literal title is handled only here.
        if (menuTitleStr != null) {
            mMenuTitle.setVisibility(View.VISIBLE);
            setMenuTitle(menuTitleStr);
        }
        // Title and text colors fall back to a dark text color when no attribute is given.
        if (menuTitleColor != 0) {
            mMenuTitle.setTextColor(ResourceUtils.getColor(menuTitleColor));
        } else {
            mMenuTitle.setTextColor(getResources().getColor(R.color.basic_text_color_dark));
        }

        // setMenuHint colors the text gray when no hint color is set, but the block below runs
        // afterwards and leaves the dark default instead.
        if (menuHintText != 0) {
            setMenuHint(context.getString(menuHintText));
        }
        if (hintTxtColor != 0) {
            mMenuText.setTextColor(ResourceUtils.getColor(hintTxtColor));
        } else {
            mMenuText.setTextColor(getResources().getColor(R.color.basic_text_color_dark));
        }

        // Without a custom icon the closed-state arrow is shown.
        if (menuIconDrawable != null) {
            mMenuIcon.setImageDrawable(menuIconDrawable);
        } else {
            mMenuIcon.setImageDrawable(getResources().getDrawable(downResId));
        }

        // The whole row is the click target, so a tap anywhere on it toggles the popup.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu listener fires on every click, even when the list is empty or the popup is
        // disabled.
        if (onMenuClickListen != null)
            onMenuClickListen.onClick(v);

        if (lists == null || lists.isEmpty()) {
            return;
        }

        if (cancelDropMenu) {
            return;
        }

        // A non-empty list without a text converter fails here, at click time, not when setLists
        // is called.
        if (getItemText == null) {
            throw new IllegalArgumentException("DropdownMenu-> 没有设置GetItemText");
        }
        // A second click while the popup is open closes it; dismissing also runs the dismiss
        // listener, which sets the down icon again.
        if (menu != null && menu.isShowing()) {
            mMenuIcon.setImageResource(downResId);
            menu.dismiss();
        } else {
            // When Utils.isFastDoubleClick(1000L) returns true, the popup stays closed and the
            // icon is left unchanged.
            if (Utils.isFastDoubleClick(1000L)) {
                return;
            }
            mMenuIcon.setImageResource(upResId);
            showPupopList();
        }
    }

    /**
     * 设置标题前的iconResId
     *
     * @param iconResId
     */
    public void setMenuIcon(int iconResId) {
        // Only replaces the current image; the next open, pick or dismiss sets upResId or
        // downResId again.
        mMenuIcon.setImageResource(iconResId);
    }

    /**
     * 设置标题前的icon
     *
     * @param upIcon 标题焦点
     * @param menuIcon 标题失去焦点
     */
    public void setMenuIcon(int upIcon, int menuIcon) {
        this.upResId = upIcon;
        this.downResId = menuIcon;
        // Shows the closed-state icon at once, matching a popup that is not open.
        mMenuIcon.setImageResource(downResId);
    }

    /**
     * 隐藏标题的icon
     *
     * @param hide
     */
    public void setMenuIconHide(boolean hide) {
        if (hide) {
            mMenuIcon.setVisibility(GONE);
        } else {
            mMenuIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否不要listivew的下拉弹出,由setOnMenuClickListen监听点击事件
     *
     * @param cancelDropMenu
     */
    public void setCancelDropMenu(boolean cancelDropMenu) {
        this.cancelDropMenu = cancelDropMenu;
    }

    /**
     * 根据这个接口设置标题显示信息
     *
     * @param getItemText
     */
    public void setGetItemText(GetItemText getItemText) {
        this.getItemText = getItemText;
    }

    /**
     * item 点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * menu 点击事件
     *
     * @param onMenuClickListen
     */
    public void setOnMenuClickListen(OnMenuClickListen onMenuClickListen) {
        this.onMenuClickListen = onMenuClickListen;
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void setLists(List<?> list) {
        // A new adapter that reads this field is built on each open, so a replaced list appears
        // the next time the popup opens.
        this.lists = list;
    }

    /**
     * 设置 list数据集和
     *
     * @param list
     * @param getItemText
     */
    public void setLists(List<?> list, GetItemText getItemText) {
        this.lists = list;
        this.getItemText = getItemText;
    }

    /**
     * @param list
     * @param getItemText
     * @param onItemClickListener
     */
    public void setLists(List<?> list, GetItemText getItemText, AdapterView.OnItemClickListener onItemClickListener) {
        this.lists = list;
        this.getItemText = getItemText;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * set menu title
     *
     * @param title
     */
    public void setMenuTitle(String title) {
        mMenuTitle.setVisibility(View.VISIBLE);
        mMenuTitle.setText(title);
    }

    /**
     * 要想换色，需要在style添加这个属性
     * <attr format="reference" name="basic_dp_title_color" />
     *
     * @param titleColor
     */
    public void setMenuTitleColor(int titleColor) {
        // The argument goes through ResourceUtils.getColor like the R.color ids used elsewhere, so
        // it is a color resource id, not a color value.
        mMenuTitle.setTextColor(ResourceUtils.getColor(titleColor));
    }

    /**
     * 要想换色，需要在style添加这个属性
     * <attr format="reference" name="basic_dp_text_color" />
     *
     * @param menuTxtColor
     */
    public void setMenuTextColor(int menuTxtColor) {
        this.menuTxtColor = menuTxtColor;
        // Stored so that later setMenuText calls keep this color.
        mMenuText.setTextColor(ResourceUtils.getColor(this.menuTxtColor));
    }

    /**
     * 要想换色，需要在style添加这个属性
     * <attr format="reference" name="basic_dp_hint_color" />
     *
     * @param hintTxtColor
     */
    public void setMenuHintColor(int hintTxtColor) {
        this.hintTxtColor = hintTxtColor;
        // Stored so that later setMenuHint calls keep this color; whatever text is showing now is
        // recolored too.
        mMenuText.setTextColor(ResourceUtils.getColor(this.hintTxtColor));
    }

    /**
     * 设置hint
     *
     * @param text
     */
    public void setMenuHint(String text) {
        mMenuText.setText(text);
        // The hint and the picked text share one TextView and differ only in color: hintTxtColor
        // here, menuTxtColor in setMenuText, and gray when the chosen one is 0.
        mMenuText.setTextColor(hintTxtColor == 0 ? ResourceUtils.getColor(R.color.basic_gray) : ResourceUtils.getColor(hintTxtColor));
    }

    /**
     * 通过setMenuHintColor设置不同的hint文字color
     * 要想换色，需要在style添加这个属性
     * <attr format="reference" name="basic_dp_hint_color" />
     *
     * @param resId
     */
    public void setMenuHint(int resId) {
        setMenuHint(context.getString(resId));
    }

    /**
     * set menu text
     *
     * @param text
     */
    public void setMenuText(String text) {
        mMenuText.setText(text);
        mMenuText.setTextColor(menuTxtColor == 0 ? ResourceUtils.getColor(R.color.basic_gray) : ResourceUtils.getColor(menuTxtColor));
    }

    /**
     * @return text  显示的数据
     */
    public String getMenuText() {
        // Returns what the text view shows, which is the hint until an item is picked.
        return mMenuText.getText().toString();
    }

    /**
     * dissmiss the menu showed
     */
    public void dissmis() {
        // The icon reset happens in the dismiss listener set in showPupopList.
        if (menu != null && menu.isShowing())
            menu.dismiss();
    }

    /**
     * 自定义位置的话，需要设置ListPopupWindow锚点
     *
     * @param mAnchorView
     */
    public void setAnchorView(View mAnchorView) {
        this.mAnchorView = mAnchorView;
    }

    /**
     * 设置item分隔符
     *
     * @param resId
     */
    public void setDividerIcon(int resId) {
        // Rows read this field when they are drawn, so the change reaches rows built after it.
        menuDivider = ResourceUtils.getDrawable(resId);
    }

    /**
     * ListPopupWindow 弹出菜单
     */
    private void showPupopList() {
        // A fresh popup and adapter on every open pick up the current list, converter, anchor and
        // divider.
        menu = new ListPopupWindow(context);
        menu.setAnchorView(mAnchorView == null ? menuView : mAnchorView);
        menu.setAdapter(new MenuAdapter());
        // Places the popup 5 pixels below the anchor.
        menu.setVerticalOffset(5);
        menu.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.basic_drop_down_menu_bg));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getItemText != null)
                    setMenuText(getItemText.getText(lists.get(position)));
                mMenuIcon.setImageResource(downResId);
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(parent, menuView, position, id);
                // Closing runs the dismiss listener, so the down icon is set a second time.
                dissmis();
            }
        });
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Covers outside taps as well as dismissals made in code.
                mMenuIcon.setImageResource(downResId);
            }
        });
        menu.show();
    }

    /**
     * Converts a list element to the text shown in its row and, once picked, in the control.
     */
    public interface GetItemText {
        String getText(Object object);
    }

    /**
     * Receives each click on the control before the popup logic runs.
     */
    public interface OnMenuClickListen {
        void onClick(View view);
    }

    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list.
            return lists == null || lists.isEmpty() ? 0 : lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                // The row is inflated without a parent, so layout attributes on its root are
                // ignored; the ViewHolder stored in the tag spares recycled rows the lookups.
                view = LayoutInflater.from(context).inflate(R.layout.basic_drop_down_menu_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.basic_dp_menu_item_tv);
                holder.line = (ImageView) view.findViewById(R.id.basic_dp_menu_item_iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Object obj = getItem(i);
            // Text is set only when a converter exists and the element is non-null.
            if (getItemText != null && obj != null)
                holder.name.setText(getItemText.getText(obj));

            // Without a custom divider, the image from the row layout stays.
            if (menuDivider != null) {
                holder.line.setImageDrawable(menuDivider);
            }

            // The last row hides its divider: with 4 items, only position 3 hides it.
            holder.line.setVisibility(i == lists.size() - 1 ? GONE : VISIBLE);
            return view;
        }

        class ViewHolder {
            TextView name;
            ImageView line;
        }
    }
}
