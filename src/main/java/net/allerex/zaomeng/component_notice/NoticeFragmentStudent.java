/*
 * Hosts one notice list for students. After its view is created it builds a list fragment fixed to
 * the mine type and puts it into the layout's container. The list reads its type from these
 * arguments, so they are set before the transaction is committed.
 */
package net.allerex.zaomeng.component_notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;

//学生公告列表界面，直接包含NoticeFragmentList
public class NoticeFragmentStudent extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_student_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoticeFragmentList fragmentList = new NoticeFragmentList();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_NOTICE_TYPE", NoticeActivity.NOTICE_TYPE_MINE);
        fragmentList.setArguments(bundle);
        // replace swaps out any list already in the container, so a recreated view does not end up
        // with two lists.
        getChildFragmentManager().beginTransaction().replace(R.id.notice_activity_fl, fragmentList).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
