/*
 * Feeds a list of AccountBean rows, each showing a name, a mobile number, and modify and delete
 * buttons. Delete asks for confirmation in a dialog and then passes the row position to
 * DelListener. Modify opens AddAccountActivity with the bean for result code 100, so the hosting
 * activity can reload afterwards. setParentsList must be called before the adapter is attached,
 * because the count and rows are read straight from that list.
 */
package net.allerex.zaomeng.component_user.module.my;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.data.entity.AccountBean;

public class AccountAdapter extends BaseAdapter {
    private Activity context;
    /**
     * The caller's own list, held by reference, so its changes show after notifyDataSetChanged.
     */
    private List<AccountBean> listParents;
    private DelListener dellistener;


    public AccountAdapter(Activity context, DelListener dellistener) {
        this.dellistener=dellistener;
        this.context = context;
    }


    public void setParentsList(List<AccountBean> listParents) {
        this.listParents = listParents;
    }

    @Override
    public int getCount() {
        // Throws if setParentsList has not been called yet.
        return listParents.size();
    }

    @Override
    public Object getItem(int position) {
        return listParents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolde holde;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.user_account_item, null);
            holde = new ViewHolde();
            holde.mTitle = (TextView) view.findViewById(R.id.account_title);
            holde.mUsername = (TextView) view.findViewById(R.id.account_username);
            holde.mModify = (TextView) view.findViewById(R.id.account_modfiy);
            holde.mDelete = (TextView) view.findViewById(R.id.account_del);
            view.setTag(holde);
        } else {
            holde = (ViewHolde) view.getTag();
        }
        // Listeners are rebuilt on every call because a recycled row may now show another
        // position; each listener captures the current one.
        holde.mModify.setOnClickListener(new OnClickListener(position));
        holde.mDelete.setOnClickListener(new OnClickListener(position));
        holde.mTitle.setText(listParents.get(position).getName());
        holde.mUsername.setText(listParents.get(position).getMobileNo());
        return view;
    }

    class ViewHolde {
        TextView mTitle;
        TextView mUsername;
        TextView mModify;
        TextView mDelete;
    }

    /**
     * 删除或修改账号
     */
    class OnClickListener implements View.OnClickListener {
        private int position;

        public OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves both buttons: account_del deletes, and any other view is
            // treated as modify.
            if (view.getId() == R.id.account_del) {
                String delTips=context.getString(R.string.user_my_account_del_tips);
                BaseDialogManager mManager=new BaseDialogManager(context);
                mManager.setDialogControl(new BaseDialogControl(){
                    @Override
                    public void okBtnAction() {//点击删除回调
                        super.okBtnAction();
                        // With no listener set, confirming the dialog only closes it.
                        if (dellistener!=null){
                            dellistener.del(position);
                        }
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
                mManager.showAlerDialog(delTips);
            } else {
                Intent intent = new Intent(context, AddAccountActivity.class);
                // The bean is cast to Serializable to travel in the intent, so AccountBean must
                // implement it or the cast throws.
                intent.putExtra("account_bean", (Serializable) listParents.get(position));
                // "account_modfiy" tells AddAccountActivity to edit; the manage screen's toolbar
                // sends "account_add" instead.
                intent.putExtra("account_type", "account_modfiy");
                // for a result, so the list is loaded again after the edit
                context.startActivityForResult(intent, 100);
            }

        }
    }
    /**
     * Implemented by the host to delete the account at the given row position.
     */
    public interface DelListener{
        void del(int position);
    }
}
