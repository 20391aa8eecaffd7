/*
 * Shows the contact directory as an alphabetical sectioned list with a letter side bar. On first
 * visibility it adds an organization header, fills the side bar with A–Z and "#", and starts a
 * StatusController that requests the address list. showData groups each user by the first letter
 * of namePy, and buildSectionList flattens the groups into header and member items.
 * sectionOffsets, shared by buildSectionList and the side-bar listener, maps each side-bar index
 * to its section header's position so a letter tap can scroll there. Tapping a member opens its
 * visiting card.
 */
package com.pelvobex.arce.main.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.bean.AddressUserInfo;
import com.pelvobex.arce.bean.UserInfo;
import com.pelvobex.arce.main.organization.OrganizationActivity;
import com.pelvobex.arce.visiting.VisitingCardActivity;
import com.pelvobex.core.fragment.LazyFragment;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.StatusController;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIStatusView;
import com.pelvobex.core.util.LogUtil;
import com.pelvobex.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表
 */
public class AddressFragment extends LazyFragment<ArceApplication> {
    /**
     * Shared by the RecyclerView and the side-bar listener, which scrolls through it.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    private SectionAdapter sectionAdapter;

    /**
     * Keyed by an uppercase letter A–Z or "#"; cleared and refilled on each showData.
     */
    private Map<String, List<AddressUserInfo>> groupedUsers = new HashMap<>();
    /**
     * Indexed like the side bar, 0–25 for A–Z and 26 for "#", holding the position of that
     * section's header in the adapter data, or -1 when the letter has no section. initSideBar
     * fills it, so it must run before buildSectionList.
     */
    private List<Integer> sectionOffsets = new ArrayList<>(27);
    private StatusController statusController;

    @BindView(R.id.content)
    RecyclerView content;
    @BindView(R.id.ui_status_view)
    UIStatusView mUiStatusView;

    @Override
    public int getContentLayoutId() {
        return R.layout.address_fragment;
    }

    /**
     * 添加组织结构图的展示
     */
    private void initAddressList() {
        // Added as the adapter's header view, which shifts every data item's adapter position up
        // by one; convert and the side-bar scroll both account for this.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.address_list_header, null);
        TextView orgName = header.findViewById(R.id.organization_name);
        header.findViewById(R.id.organization_btn).setOnClickListener(view -> {
            try {
                openOrganization(OrganizationActivity.TYPE_ORGANIZATION);
            } catch (Exception pe) {
                pe.printStackTrace();
            }
        });
        orgName.setText(app.getAppComponent().getUserSession().getUserInfo().userDTO.orgDetail);

        sectionAdapter = new SectionAdapter();
        sectionAdapter.addHeaderView(header);
        content.setLayoutManager(layoutManager);
        content.setAdapter(sectionAdapter);
    }

    @OnClick({R.id.search_view})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.search_view) {
            openOrganization(OrganizationActivity.TYPE_SEARCH);
        }
    }

    @Override
    protected void onFirstVisible() {
        initAddressList();
        initSideBar();
        // loadData passes the controller itself to getAddressList as the request's callback.
        statusController = new StatusController<List<AddressUserInfo>>(mUiStatusView) {
            @Override
            public void loadData() {
                app.getApiRequests().getAddressList(this);
            }

            @Override
            public void showData(List<AddressUserInfo> addresses) {
                // Clearing first makes each delivery replace the earlier grouping. A null list
                // leaves the map empty, and buildSectionList then returns without touching the
                // adapter, so the old rows stay.
                groupedUsers.clear();
                if (addresses != null) {
                    for (int i = 0; i < addresses.size(); i++) {
                        AddressUserInfo address = addresses.get(i);

                        groupByInitial(address);
                    }
                }

                buildSectionList();
            }
        };

        // Runs only after initAddressList and initSideBar, since showData writes into the adapter
        // and into sectionOffsets that those set up.
        statusController.loadData();
    }

    @Override
    protected void onVisible() {
        // Clears stored organization titles each time the fragment becomes visible again.
        app.getAppComponent().getPreferenceStore().clearOrganizationTitles();
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * source is one of OrganizationActivity's TYPE_ values. Without a user or userDTO a toast is
     * shown instead of opening the screen.
     */
    private void openOrganization(String source) {
        UserInfo userInfo = app.getAppComponent().getUserSession().getUserInfo();
        if (userInfo != null && userInfo.userDTO != null) {
            String orgId = userInfo.userDTO.organizationId;
            OrganizationActivity.start(getActivity(), source, getString(R.string.organization_title), orgId);
        } else {
            ToastUtils.showShortToast(getActivity(), getString(R.string.address_not_find_org_id));
        }
    }

    private void groupByInitial(AddressUserInfo address) {
        String initial;
        // Example: namePy "zhang" gives "Z"; "3abc", an empty or a null namePy give "#". The test
        // 'A' <= first < '[' accepts exactly A–Z because '[' follows 'Z'.
        if (!TextUtils.isEmpty(address.namePy)) {
            char first = address.namePy.toUpperCase().charAt(0);
            if (first >= 'A' && first < '[') {
                initial = String.valueOf(first);
            } else {
                initial = "#";
            }
        } else {
            initial = "#";
        }

        // The first user of an initial gets a new list; put then stores it, and for an existing
        // list just stores the same reference again.
        List<AddressUserInfo> users = groupedUsers.get(initial);
        if (users != null) {
            users.add(address);
        } else {
            users = new ArrayList<>();
            users.add(address);
        }

        groupedUsers.put(initial, users);
    }

    /**
     * Holds either a section header (isHeader true, header text) or a member whose AddressUserInfo
     * is in t.
     */
    class SectionItem extends SectionEntity<AddressUserInfo> {

        public SectionItem(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public void setData(AddressUserInfo t) {
            this.t = t;
        }

        @Override
        public String toString() {
            return "SectionBean{" +
                    "isHeader=" + isHeader +
                    ", t=" + t +
                    ", header='" + header + '\'' +
                    '}';
        }

        public SectionItem(boolean isHeader, String header, AddressUserInfo user) {
            super(isHeader, header);
            t = user;

        }


        public SectionItem(AddressUserInfo address) {
            super(address);
        }
    }

    class SectionAdapter extends BaseSectionQuickAdapter<SectionItem, BaseViewHolder> {

        public SectionAdapter() {
            super(R.layout.address_list_item, R.layout.address_list_title_item, new ArrayList<SectionItem>(0));
        }


        @Override
        protected void convertHead(BaseViewHolder helper, SectionItem item) {
            helper.setText(R.id.title, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, SectionItem item) {
            // Example: a three-character name shows its last two characters as avatar text, while
            // a name of two characters or fewer is shown whole.
            String header = item.t.name.length() <= 2 ? item.t.name : item.t.name.substring(item.t.name.length() - 2);
            helper.setText(R.id.header, header);
            helper.setText(R.id.name, item.t.name);
            helper.setText(R.id.status, item.t.job);

            View divider = helper.getView(R.id.divider);
            // the adapter position includes the list header view
            int current = helper.getAdapterPosition() - 1;
            // next is the data index just after this row; the divider shows only when that item
            // exists and is another member, so the last member of each section and of the list has
            // none.
            int next = current + 1;
            SectionItem nextItem = getItem(next);
            LogUtil.debug(current, item, next, nextItem);

            if (nextItem != null && !nextItem.isHeader) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            helper.itemView.setOnClickListener(v -> {
                if (item.t != null) {
                    VisitingCardActivity.start(getActivity(), item.t.id);
                }
            });
        }
    }

    private void buildSectionList() {
        // With no groups the adapter keeps its current data.
        if (groupedUsers == null || groupedUsers.size() <= 0) {
            return;
        }

        List<SectionItem> addressSections = new ArrayList<>();
        // Codes 65 to 90 are 'A' to 'Z', so sections come out alphabetically whatever the HashMap
        // order, and "#" is appended last.
        for (int i = 65; i < 91; i++) {
            String initial = String.valueOf((char) i);
            if (groupedUsers.containsKey(initial)) {
                List<AddressUserInfo> users = groupedUsers.get(initial);
                // Records where this header lands in the flat list. Example: 3 users under A and 2
                // under B put A's header at 0 and B's at 4, after A's header and 3 members.
                sectionOffsets.set(i - 65, addressSections.size());
                SectionItem section = new SectionItem(true, initial);
                addressSections.add(section);

                if (users != null) {
                    for (int j = 0; j < users.size(); j++) {
                        AddressUserInfo user = users.get(j);
                        SectionItem memberSection = new SectionItem(user);
                        addressSections.add(memberSection);
                    }
                }
            }
        }

        // Users whose namePy does not start with a letter form the final section.
        if (groupedUsers.containsKey("#")) {
            List<AddressUserInfo> users = groupedUsers.get("#");
            sectionOffsets.add(26, addressSections.size());
            SectionItem section = new SectionItem(true, "#");
            addressSections.add(section);
            if (users != null) {
                for (int j = 0; j < users.size(); j++) {
                    AddressUserInfo user = users.get(j);
                    SectionItem memberSection = new SectionItem(user);
                    addressSections.add(memberSection);
                }
            }
        }
        // replaceData swaps the whole list, so each load rebuilds every section.
        sectionAdapter.replaceData(addressSections);
    }

    @BindView(R.id.quick_side_bar)
    QuickSideBarView quickSideBarView;
    @BindView(R.id.quick_side_bar_tips)
    QuickSideBarTipsView quickSideBarTipsView;

    /**
     * 构造侧边栏
     */
    private void initSideBar() {
        // 26 letters plus "#" make 27 entries, matching the index scheme of sectionOffsets; each
        // starts at -1 until a load records its header.
        List<String> indexes = new ArrayList<>(27);
        for (int i = 65; i < 91; i++) {
            indexes.add(String.valueOf((char) i));
            sectionOffsets.add(-1);
        }
        indexes.add("#");
        sectionOffsets.add(-1);

        quickSideBarView.setLetters(indexes);
        quickSideBarView.setOnQuickSideBarTouchListener(new OnQuickSideBarTouchListener() {
            @Override
            public void onLetterChanged(String letter, int position, float y) {
                // The tip is placed at the touch y minus 50.
                quickSideBarTipsView.setText(letter, position, y - 50);
                int offset = sectionOffsets.get(position);
                LogUtil.debug(offset);
                // A letter with no section (-1) does not scroll. Otherwise +1 skips the list
                // header view: offset 4 scrolls to adapter position 5 and puts that row at the
                // top.
                if (offset >= 0) {
                    layoutManager.scrollToPositionWithOffset(sectionOffsets.get(position) + 1, 0);
                }
            }

            @Override
            public void onLetterTouching(boolean show) {
                // INVISIBLE keeps the tip view's space in the layout while hidden.
                quickSideBarTipsView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
