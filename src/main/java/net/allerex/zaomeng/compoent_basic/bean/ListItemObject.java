/*
 * A selectable row for list pickers; its two shorter constructors both delegate to the
 * four-argument one.
 */
package net.allerex.zaomeng.compoent_basic.bean;

/**
 * @desc 列表选择项：序号、显示文字、附带对象和选中状态
 */
public class ListItemObject {
    public int index;
    public String value;
    public Object object;
    public boolean isSelected;

    /**
     * Not selected and with no attached object.
     */
    public ListItemObject(int index, String value) {
        this(index, value, false, null);
    }

    /**
     * Not selected; the object is attached as given.
     */
    public ListItemObject(int index, String value, Object object) {
        this(index, value, false, object);
    }

    public ListItemObject(int index, String value, boolean isSelected, Object object) {
        this.index = index;
        this.value = value;
        this.isSelected = isSelected;
        this.object = object;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Writes the same public field that callers may also set directly.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
