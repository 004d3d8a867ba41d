/*
 * Lets the user choose notice receivers from groups of items loaded through an activity-scoped
 * ViewModel, with group-level, child-level and select-all check states. The observer fills
 * noticeSelector, and every check flag lives in its GroupItem and ChildItem objects. An expandable
 * list shows the groups, and typing in the search box swaps it for a flat RecyclerView of matching
 * children. Ticks in either view write back to the same children, and then the group flag and the
 * select-all box are recomputed from them.
 */
package net.allerex.zaomeng.component_notice;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_notice.adapter.ChooseReceiverExAdapter;
import net.allerex.zaomeng.component_notice.adapter.ChooseReceiverRvAdapter;
import net.allerex.zaomeng.component_notice.bean.GroupItem;
import net.allerex.zaomeng.component_notice.viewmodel.ChooseReceiverViewModel;

public class NoticeChooseReceiverFragment extends BaseFragment {

    public static final String KEY_TYPE = "KEY_TYPE";
    public static final int TYPE_THEACHER = 1;
    public static final int TYPE_STUDENT = 2;
    /**
     * These reuse the values 1 and 2 of the teacher and student constants, so in initData a value
     * of 1 loads the department list, 2 loads the class list and 3 loads the group list.
     */
    public static final int TYPE_DEPAR = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_GROUP = 3;

    private EditText etSearch;
    private RecyclerView mRecyclerView;
    private ExpandableListView mExpandableListView;
    /**
     * Flat search hits for the RecyclerView adapter, which holds this same list; textChange clears
     * and refills it in place on each change of the search text.
     */
    private List<ListItemObject> searchList = new ArrayList<>();
    private ChooseReceiverExAdapter mExAdapter;
    private ChooseReceiverRvAdapter mRvAdapter;
    private int type;
    private CheckBox mCheckBox;
    private BasicTipsView tipsView;
    private LinearLayout llContent;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_choose_receiver_fragment, container, false);
    }

    /**
     * Groups shared with the expandable adapter and the source of every check flag; both views and
     * the select-all box read and write these objects.
     */
    private List<GroupItem> noticeSelector = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set. Without KEY_TYPE the class list is loaded.
        type = getArguments().getInt(KEY_TYPE, TYPE_CLASS);
        etSearch = view.findViewById(R.id.notice_choose_receiver_etSearch);
        mRecyclerView = view.findViewById(R.id.notice_choose_receiver_fragment_rv);
        mExpandableListView = view.findViewById(R.id.notice_choose_receiver_fragment_elv);
        mCheckBox = view.findViewById(R.id.notice_choose_receiver_fragment_cbAll);
        tipsView = view.findViewById(R.id.notice_choose_receiver_fragment_tipsView);
        llContent = view.findViewById(R.id.notice_choose_receiver_fragment_ll);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, OrientationHelper.VERTICAL));
        view.findViewById(R.id.notice_choose_receiver_ivSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty string, which switches
                // back from search results to the grouped list.
                etSearch.setText("");
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textChange(s.toString());
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the child click as handled by this listener.
                checkGroupSelect(groupPosition, childPosition);
                return true;
            }
        });

        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all pushes the box's new state down to every group and every child, so a
                // later per-group check starts from a consistent state.
                boolean b = mCheckBox.isChecked();
                for (GroupItem ni : noticeSelector) {
                    ni.check = b;
                    if (ni.childItems != null) {
                        for (GroupItem.ChildItem nic : ni.childItems) {
                            nic.check = b;
                        }
                    }
                }
                mExAdapter.notifyDataSetChanged();
            }
        });

        mExAdapter = new ChooseReceiverExAdapter(mActivity, noticeSelector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is expected to tag each group checkbox with its GroupItem; the
                // group's state is copied to all its children, then select-all is recomputed.
                CheckBox cb = (CheckBox) v;
                GroupItem ni = (GroupItem) v.getTag();
                ni.check = cb.isChecked();
                if (ni.childItems != null) {
                    for (GroupItem.ChildItem nic : ni.childItems) {
                        nic.check = ni.check;
                    }
                }
                mExAdapter.notifyDataSetChanged();
                boolean b = true;
                for (GroupItem n : noticeSelector) {
                    if (!n.check) {
                        b = false;
                        break;
                    }
                }
                mCheckBox.setChecked(b);
            }
        });
        mExpandableListView.setAdapter(mExAdapter);
        mRvAdapter = new ChooseReceiverRvAdapter(searchList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row position in searchList.
                int position = (int) v.getTag();
                ListItemObject obj = searchList.get(position);
                obj.isSelected = !obj.isSelected;
                mRvAdapter.notifyItemChanged(position);

                // The hit's object holds its group id and its index holds the child id, so the
                // toggle is written back to the matching child and that group's flag is
                // recomputed.
                int pri = (int) obj.object;
                for (GroupItem nt : noticeSelector) {
                    if (nt.id == pri) {
                        if (nt.childItems != null) {
                            for (GroupItem.ChildItem nc : nt.childItems) {
                                if (nc.id == obj.index) {
                                    nc.check = obj.isSelected;
                                }
                            }
                            // This does not refresh the expandable adapter; textChange refreshes
                            // it when the search text is cleared and the grouped list shows again.
                            checkGroupSelect(nt);
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mRvAdapter);
        initData();
    }

    /**
     * The adapter keeps a reference to noticeSelector, so the list is refilled in place rather
     * than replaced; an empty result leaves select-all checked and shows the empty tips state.
     */
    private Observer<List<GroupItem>> mObserver = list -> {
        noticeSelector.clear();
        noticeSelector.addAll(list);
        mExAdapter.notifyDataSetChanged();
        checkAllSelect();
        setTips();
    };

    private void initData() {
        // Scoping to the activity lets fragments of one activity share the ViewModel, while
        // observing with this ties delivery to the fragment's lifecycle.
        ChooseReceiverViewModel viewModel = ViewModelProviders.of(getActivity()).get(ChooseReceiverViewModel.class);
        // A type other than 1, 2 or 3 registers no observer, so the lists stay empty and setTips
        // is never called.
        switch (type) {
            case TYPE_THEACHER:
                viewModel.getDeptrList().observe(this, mObserver);
                break;
            case TYPE_STUDENT:
                viewModel.getClassList().observe(this, mObserver);
                break;
            case TYPE_GROUP:
                viewModel.getGroupList().observe(this, mObserver);
                break;
        }
    }

    /**
     * Toggles one child and then sets the group flag to whether all its children are checked. For
     * example, with children A and B both checked, clicking B leaves the group unchecked. The
     * group must have non-null childItems.
     */
    private void checkGroupSelect(int groupPosition, int childPosition) {
        GroupItem ni = noticeSelector.get(groupPosition);
        GroupItem.ChildItem nc = ni.childItems.get(childPosition);
        nc.check = !nc.check;
        boolean b = true;
        for (GroupItem.ChildItem nic : ni.childItems) {
            if (!nic.check) {
                b = false;
                break;
            }
        }
        noticeSelector.get(groupPosition).check = b;
        mExAdapter.notifyDataSetChanged();
        checkAllSelect();
    }

    /**
     * Same group recomputation for a search-list toggle, without toggling a child; a group with no
     * children counts as fully checked.
     */
    private void checkGroupSelect(GroupItem nt) {
        boolean b = true;
        for (GroupItem.ChildItem nc : nt.childItems) {
            if (!nc.check) {
                b = false;
                break;
            }
        }
        nt.check = b;
        checkAllSelect();
    }

    /**
     * Select-all is checked only when every group is checked, and it is also checked when there
     * are no groups.
     */
    private void checkAllSelect() {
        boolean b = true;
        for (GroupItem nid : noticeSelector) {
            if (!nid.check) {
                b = false;
                break;
            }
        }
        mCheckBox.setChecked(b);
    }

    /**
     * Matching uses a case-sensitive substring of the child name. For example, searching "Li" in
     * group "Class 2" holding "Li Ming" yields the row "Li Ming(Class 2)" with Li Ming's current
     * check state.
     */
    private void textChange(String searchText) {
        if (searchText != null && !searchText.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mCheckBox.setVisibility(View.GONE);
            mExpandableListView.setVisibility(View.GONE);
            searchList.clear();

            ListItemObject obj;
            for (GroupItem nt : noticeSelector) {
                if (nt.childItems != null) {
                    for (GroupItem.ChildItem nc : nt.childItems) {
                        if (nc.name.contains(searchText)) {
                            String name = nc.name + "(" + nt.name + ")";
                            obj = new ListItemObject(nc.id, name, nc.check, nt.id);
                            searchList.add(obj);
                        }
                    }
                }
            }
            mRvAdapter.notifyDataSetChanged();
        } else {
            // The refresh picks up check changes made through search results, which only updated
            // the shared objects.
            mRecyclerView.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.VISIBLE);
            mExpandableListView.setVisibility(View.VISIBLE);
            mExAdapter.notifyDataSetChanged();
        }
    }

    private void setTips() {
        // The tips view shows the normal content when at least one group exists and the empty
        // state otherwise.
        if (noticeSelector.size() > 0) {
            setTipsView(tipsView, BasicTipsView.NORMAL, llContent);
        } else {
            setTipsView(tipsView, BasicTipsView.EMPTY, llContent);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data arrives through the ViewModel observer instead.
        return null;
    }
}
