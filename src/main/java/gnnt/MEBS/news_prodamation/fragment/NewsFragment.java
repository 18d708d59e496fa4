/*
 * Shows the news section as a scrollable row of radio-button tabs, one for each news mode, above a
 * ViewPager with one page for each mode. onCreate reads the modes from NewsModeDb, preferring the
 * saved order and falling back to the full list, and onCreateView builds the tabs and the pager
 * from them. Tapping a tab moves the pager through navCheckListener, while pageChangeListener
 * checks the matching tab, scrolls it into view and slides an underline between tabs; both depend
 * on the tab index, the tab tag and the page position being equal. Returning from the order screen
 * reloads the modes and rebuilds the tabs and pages, and tapping the title asks the server for its
 * name, which is shown in a toast.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.PostUI.OnReceiveRepVOListener;
import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork30.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.adapter.NewsModePagerAdapter;
import gnnt.MEBS.news_prodamation.db.NewsModeDb;
import gnnt.MEBS.news_prodamation.task.ServerNameTask;

import java.util.List;

/**
 * @description: 资讯版块主Fragment.
 */
public class NewsFragment extends NewsBaseFragment implements View.OnClickListener {
    //=============================================================
    //                          成员常量
    //=============================================================
    private static final int REQUEST_CODE_ORDER = 1;
    //导航标签选择文字大小
    private static final float SELECTED_TEXT_SIZE = 20;
    //导航标签未选择文字大小
    private static final float UNSELECTED_TEXT_SIZE = 20;
    //导航标签TAB（RadioButton）之间的间隙
    private static final int TAB_PADDING_DP = 10;

    //=============================================================
    //                          成员变量
    //=============================================================
    //所在activity上下文
    private Context context;
    //导航标签滚动容器
    private HorizontalScrollView navScroll;
    //滚动条（当前选中导航标签下方的横线）
    private View navLine;
    //标题栏视图
    private TextView titleView;
    //资讯导航标签容器
    private RadioGroup navGroup;
    //返回按钮
    private ImageButton backButton;
    //资讯查询按钮
    private ImageButton searchButton;
    //排序按钮
    private ImageButton orderButton;
    //内容视图容器
    private ViewPager viewPager;
    //内容视图适配器
    private NewsModePagerAdapter pagerAdapter;
    //资讯版块数据库处理帮助类对象
    private NewsModeDb newsModeDb;
    //资讯标签对象集合
    private List<NewsModeResponseVO.NewsMode> newsModes;

    /**
     * Registered in onCreate. Only a GetServerNameResponseVO whose result is present with retCode
     * 0 shows a toast; any other reply is ignored.
     */
    private OnReceiveRepVOListener postUICallback = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof GetServerNameResponseVO) {
                GetServerNameResponseVO rep = (GetServerNameResponseVO) repVO;
                if (rep.getResult() != null && rep.getResult().getRetCode() == 0) {
                    Toast.makeText(context, rep.getResult().getServerName(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化参数
        context = getActivity();
        newsModeDb = NewsModeDb.getInstance(context);
        // A null or empty sorted list means no saved order exists, so the unsorted full list is
        // used instead.
        newsModes = newsModeDb.getSortedNewsModes();
        if (newsModes == null || newsModes.isEmpty()) {
            //排序数据为空时，重新初始化数据
            newsModes = newsModeDb.getAllNewsModes();
        }
        // Registered here so the reply to requestServerName can reach postUICallback.
        setOnReceiveRepVOListener(postUICallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.np_fragment_news, container, false);

        //初始化成员变量
        titleView = (TextView) mainView.findViewById(R.id.tv_news_title);
        navGroup = (RadioGroup) mainView.findViewById(R.id.radiogroup_news_nav);
        viewPager = (ViewPager) mainView.findViewById(R.id.viewpager_news_page);
        navLine = mainView.findViewById(R.id.view_news_nav_line);
        navScroll = (HorizontalScrollView) mainView.findViewById(R.id.scrollview_news_nav);
        backButton = (ImageButton) mainView.findViewById(R.id.imgBtn_back);
        searchButton = (ImageButton) mainView.findViewById(R.id.imgBtn_search);
        orderButton = (ImageButton) mainView.findViewById(R.id.imgBtn_news_order);

        //设置事件监听
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        //初始化资讯导航标签
        if (newsModes != null) {
            // Skipped when the database returned null, which leaves the tab row empty and the
            // pager without an adapter.
            buildNavTabs();
            initPager();
        }

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 根据资讯pin信息，动态创建标签列表
     */
    private void buildNavTabs() {
        // This check also protects getChildAt(0) further down, which would return null if there
        // were no tabs.
        if (newsModes == null || newsModes.isEmpty()) {
            GnntLog.e(getLogTag(), "初始化失败资讯版块失败");
            return;
        }

        //创建带数据的标签
        RadioButton btn;
        for (int i = 0; i < newsModes.size(); i++) {
            btn = new RadioButton(context);
            // The id and the tag are both the tab's index. navCheckListener reads the tag back as
            // the page number, and getChildAt(position) in the page listener depends on the tabs
            // being added in this order.
            btn.setId(i);
            btn.setTag(i);
            btn.setText(newsModes.get(i).getName());
            btn.setGravity(Gravity.CENTER);

            //隐藏RadioButton默认的图标
            ColorDrawable colorDrawable = new ColorDrawable(android.R.color.transparent);
            // A transparent drawable replaces the radio circle, so only the text is shown.
            colorDrawable.setBounds(0, 0, colorDrawable.getIntrinsicWidth(), colorDrawable.getIntrinsicHeight());
            btn.setButtonDrawable(colorDrawable);

            btn.setTextColor(getResources().getColorStateList(R.color.selector_news_radiobutton_text));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UNSELECTED_TEXT_SIZE);
            btn.setPadding(DisplayUtil.dip2px(context, TAB_PADDING_DP), 0, DisplayUtil.dip2px(context, TAB_PADDING_DP), 0);
            // With WRAP_CONTENT width each tab sizes itself to its text, and the side padding sets
            // the gap between tabs.
            navGroup.addView(btn);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            btn.setLayoutParams(params);
        }

        //设置导航标签，当点击导航标签时，viewPager跳转到对应的页面
        navGroup.setOnCheckedChangeListener(navCheckListener);
        //当第一次进入时，初始化选中第一项资讯标签
        navGroup.clearCheck();
        // clearCheck sends the listener an id that matches no view, which its null check ignores.
        // Checking the first tab then passes through the listener, which was attached just before,
        // and moves the pager to page 0.
        RadioButton firstBtn = (RadioButton) navGroup.getChildAt(0);
        firstBtn.setChecked(true);
        //设置选中标签的文字样式
        firstBtn.setTextSize(SELECTED_TEXT_SIZE);

        int navPadding = DisplayUtil.dip2px(context, TAB_PADDING_DP);
        // The tabs have not been laid out yet, so the first tab is measured with no limits to find
        // its natural width for the underline.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        firstBtn.measure(w, h);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)navLine.getLayoutParams();
        // Places the underline under the first tab, offset by the tab padding.
        params.setMargins(firstBtn.getLeft() + navPadding, 0, 0, 0);
        params.width = firstBtn.getMeasuredWidth();
        navLine.setLayoutParams(params);
    }

    private void initPager() {
        // Pages are built from the same newsModes list as the tabs, so page i matches tab i.
        pagerAdapter = new NewsModePagerAdapter(getHostActivity(), newsModes);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        final int id = v.getId();
        switch (id) {
            case R.id.imgBtn_back:
                //返回按钮处理
                getActivity().finish();
                break;
            case R.id.tv_news_title:
                //请求服务器名称
                requestServerName();
                break;
            case R.id.imgBtn_search:
                //资讯查询按钮处理
                startActivity(new Intent(context, NewsHistorySearchActivity.class));
                break;
            case R.id.imgBtn_news_order:
                //排序按钮处理
                intent = new Intent(context, NewsOrderActivity.class);
                // The order screen's result comes back in onActivityResult under
                // REQUEST_CODE_ORDER.
                startActivityForResult(intent, REQUEST_CODE_ORDER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return triggers a reload; any other result leaves the tabs and pages
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER:
                    //重新加载新的数据排序并重新初始化数据和视图内容
                    newsModes = newsModeDb.getSortedNewsModes();

                    if (newsModes == null || newsModes.isEmpty()) {
                        newsModes = newsModeDb.getAllNewsModes();
                    }

                    // The old tabs are removed first so that buildNavTabs does not append after
                    // them. The pager receives the new list before the tabs are rebuilt because
                    // checking the first tab moves the pager to page 0 of the new data.
                    navGroup.removeAllViews();
                    pagerAdapter.setNewsModes(newsModes);
                    buildNavTabs();
                    break;
            }
        }
    }


    /**
     * 导航视图选择的监听器事件处理。
     */
    private RadioGroup.OnCheckedChangeListener navCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
            // findViewById returns null for an id with no tab, such as the one sent by clearCheck.
            // Otherwise the tag string is parsed back into the page index, and false switches
            // pages without animation.
            if (radioButton != null) {
                //viewPager切换到对应的页面
                viewPager.setCurrentItem(Integer.valueOf(radioButton.getTag().toString()), false);
            }
        }
    };


    /**
     * ViewPager页面滑动监听器，当滑动内容页面式切换导航标签的图表显示。
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page.
         */
        @Override
        public void onPageSelected(int position) {
            //切换到指定的页面时，导航标签作对应改变
            RadioButton radioButton = (RadioButton) navGroup.getChildAt(position);
            // Null when position has no matching tab.
            if (radioButton != null) {
                radioButton.setChecked(true);

                //自动滚动动画效果
                int scrollX = navScroll.getScrollX();
                int left = scrollX + navScroll.getWidth();
                // Scrolls when the tab, widened by its own width on each side, leaves the visible
                // window from scrollX to scrollX plus the view width. The target centres the tab:
                // with a 400px view and a 100px tab at left 500, scrollWidth = 500 - (400 - 100) /
                // 2 = 350, which puts the tab's centre at 550 = 350 + 200.
                if (radioButton.getLeft() - radioButton.getWidth() < scrollX || radioButton.getRight() + radioButton.getWidth() > left) {
                    int scrollWidth = radioButton.getLeft() - (navScroll.getWidth() - radioButton.getWidth()) / 2;
                    navScroll.smoothScrollTo(scrollWidth, 0);
                }
            }
        }

        // Moves the underline while the pager is dragged; positionOffset runs from 0 to 1 toward
        // the next page.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RadioButton currentBtn = (RadioButton) navGroup.getChildAt(position);

            if (currentBtn != null) {
                RadioButton nextBtn = null;
                if (position < navGroup.getChildCount()) {
                    // getChildAt returns null past the last tab, so on the last page nextBtn stays
                    // null and the width is not blended.
                    nextBtn = (RadioButton) navGroup.getChildAt(position + 1);
                }
                if (currentBtn != null) {
                    // Example: the current tab sits at left 100 and is 80px wide, the next tab is
                    // 120px wide, and the offset is 0.5. The margin becomes 100 + 40 = 140 and the
                    // width 80 + (120 - 80) * 0.5 = 100.
                    int offsetLeft = (int) (currentBtn.getWidth() * positionOffset);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLine.getLayoutParams();
                    params.setMargins(currentBtn.getLeft() + offsetLeft, 0, 0, 0);
                    int width;
                    if (nextBtn != null) {
                        width = (int) (currentBtn.getWidth() + (nextBtn.getWidth() - currentBtn.getWidth()) * positionOffset);
                    } else {
                        width = currentBtn.getWidth();
                    }
                    // Tab widths are 0 before layout; keeping the previous width in that case
                    // stops the underline from collapsing.
                    if (width != 0) {
                        params.width = width;
                    }
                    navLine.setLayoutParams(params);
                }
            }
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user
         * begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_IDLE
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_DRAGGING
         * @see android.support.v4.view.ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 向服务器请求获取服务器名称，并以Toast显示出来
     */
    private void requestServerName() {
        GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
        // The pins code and session id are read from the current user info in AppConfig, so that
        // user info must already be set.
        requestVO.setPinsCode(AppConfig.getInstance().getUserInfo().getPinsCode());
        requestVO.setSessionID(AppConfig.getInstance().getUserInfo().getSessionID());
        ServerNameTask serverNameTask = new ServerNameTask(this, requestVO);
        serverNameTask.setDialogType(2);
        // Queues the task with MainService; its GetServerNameResponseVO reply is what
        // postUICallback turns into the toast.
        MainService.addTask(serverNameTask);
    }
}
