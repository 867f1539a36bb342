/*
 * Bottom popup that lists entries built from a province query, grouped under A–Z letter headers
 * with a row of hot entries first, and reports the chosen name and id to a ProvinceSelectListener
 * before closing. onCreate wires the views, then initData gives the adapter an empty list and
 * starts cityThred. That thread reuses provinceList or queries the server, flattens and sorts the
 * result, adds headers, and sends it through handler, which stores it in cityList and refreshes
 * the adapter. A tapped row or hot button selects; the side letter bar only scrolls.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.SizeUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.adapter.CityAdapter;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.Province;
import com.fenlatro.ymcourier.bean.business.CityBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.PinnedSectionListView;
import com.fenlatro.ymcourier.customui.SideBar;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.utils.CharacterParser;
import com.fenlatro.ymcourier.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BottomSelectCityPopupDialogView extends BottomPopupView
        implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    /**
     * Names shown as hot-entry buttons; onClick reports one only if a loaded row has the same
     * name.
     */
    private String[] hotCitys = {"北京市", "重庆市", "四川省"};
    private CityAdapter adapter;
    private List<CityBean> cityList;
    private int marginLeft;
    private ProvinceSelectListener provinceSelectListener;//监听器
    private List<Province> provinceList;//省级城市列表
    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds this
     * popup; storing the received list in cityList is what lets onClick find loaded rows.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            cityList = (List<CityBean>) msg.obj;
            adapter.updateListView(cityList);
        }
    };

    public BottomSelectCityPopupDialogView(Context context, ProvinceSelectListener provinceSelectListener) {
        super(context);
        mContext = context;
        this.provinceSelectListener = provinceSelectListener;
    }

    public TextView mTvClose;


    /**
     * 城市列表
     */
    public PinnedSectionListView mCityListView;


    /**
     * 显示字母
     */
    public TextView mTvDialog;

    /**
     * 右边选择条
     */
    public SideBar mSidebar;



    @Override
    protected void onCreate() {
        super.onCreate();
        // initView must run first because initData uses the list view and side bar it looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvClose = findViewById(R.id.tv_close);

        mCityListView = findViewById(R.id.city_listView);
        mTvDialog = findViewById(R.id.dialog);
        mSidebar = findViewById(R.id.sidrbar);

        mTvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void initData() {
        cityList = new ArrayList<>();
        // The list starts empty; rows arrive later through handler.
        adapter = new CityAdapter(mContext, cityList, cityHot(hotCitys));
        mCityListView.setAdapter(adapter);
        mSidebar.setTextView(mTvDialog);
        //右侧QuickIndexBar的触摸回调
        mSidebar.setOnTouchingLetterChangedListener(this);
        //数据的异步处理
        new cityThred(handler).start();
        //Item的点击事件
        mCityListView.setOnItemClickListener(this);

    }

    @Override
    protected void onShow() {
        super.onShow();
        mCityListView.requestFocus();
    }

    /**
     * Only the hot-entry TextViews carry a tag, the entry's name; it is selected with the id of the
     * list row of that name.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        // If no row has the tag's name, for example before loading ends, nothing is reported but
        // the popup still closes.
        for (CityBean bean : cityList) {
            if (TextUtils.equals(bean.getCityName(), (String) v.getTag()) && provinceSelectListener != null) {
                provinceSelectListener.onSelectCity(bean.getCityName(), bean.getCityId());
                break;
            }
        }
        dismiss();
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 72% of the window height, e.g. a 2000 px window gives 1440 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .72f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 never selects; it holds the hot row, whose initial "-2" is meant to sort
        // first, and its entries report through onClick.
        if (position < 1) return;
        CityBean bean = (CityBean) view.findViewById(R.id.title).getTag();
        if (bean == null) {
            return;
        }
        // Type 1 marks the letter headers added by generateSection, which are not selectable.
        if (bean.getType() == 1) {
            return;
        }

        if (provinceSelectListener != null) {
            provinceSelectListener.onSelectCity(bean.getCityName(), bean.getCityId());
        }

        dismiss();
    }

    //触摸字母调用
    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        if (s.equals("热门")) {
            // "热门" scrolls to the top; any other label scrolls to the first row of its first
            // character's section, and -1 (no such row) leaves the list where it is.
            mCityListView.setSelection(0);
        } else {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mCityListView.setSelection(position);
            }
        }
    }

    /**
     * Keeps rows whose name contains filterStr or whose pinyin starts with it, sorts them and adds
     * letter headers; an empty filter shows cityList sorted, with no new headers.
     */
    private void filterData(String filterStr) {
        List<CityBean> filterDateList = new ArrayList<>();
        CharacterParser characterParser = CharacterParser.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();
        boolean showAll;

        if (TextUtils.isEmpty(filterStr)) {
            // Same list object, so the sort below reorders cityList itself.
            filterDateList = cityList;
            showAll = true;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : cityList) {
                String name = sortModel.getCityName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            showAll = false;
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(showAll ? filterDateList : generateSection(filterDateList));
    }


    /**
     * For each letter A to Z, finds the first row whose upper-cased initial starts with that
     * letter and inserts a header before it, so the list must already be sorted by initial; it
     * changes and returns the list passed in. Example: rows with initials B, B, C become header B,
     * B-row, B-row, header C, C-row; a row with initial "-2" matches no letter and gets no header.
     */
    private List<CityBean> generateSection(List<CityBean> filterDateList) {
        for (char i = 'A'; i <= 'Z'; i++) {
            String mCurrentName = String.valueOf(i);
            int section = mCurrentName.charAt(0);
            for (int j = 0; j < filterDateList.size(); j++) {
                // 获取城市首字母
                String mPreviewName = filterDateList.get(j).getCityInitial().toUpperCase();
                // 获取首字母的assicc码
                int pre_section = mPreviewName.charAt(0);
                if (pre_section == section) {
                    CityBean cityTitle = new CityBean();
                    cityTitle.setCityName(mCurrentName);
                    cityTitle.setCityInitial(mCurrentName);
                    cityTitle.setType(1);
                    filterDateList.add(j, cityTitle);
                    // Stopping after one insert gives each letter at most one header; the insert
                    // shifts later indexes, which the fresh scan for the next letter handles.
                    break;
                }
            }
        }
        return filterDateList;
    }

    /**
     * 侧边点击热门城市
     *
     * @param region 热门城市列表
     * @return hot_city_list
     */
    private View cityHot(String[] region) {
        int margin1 = 0;
        marginLeft = SizeUtils.dp2px(12);
        // Four buttons per row share the screen width minus five margins: a 1080 px screen with 36
        // px margins gives (1080 - 180) / 4 = 225 px each.
        int width = (SizeUtils.getScreenWidth() - marginLeft * 5) / 4;
        int height = SizeUtils.dp2px(40);
        LinearLayout.LayoutParams matchWrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same 15 dp is used as each row's bottom margin and as the container's top padding.
        margin1 = matchWrap.bottomMargin = SizeUtils.dp2px(15);

        LinearLayout actionLayout = new LinearLayout(mContext);
        actionLayout.setPadding(0, margin1, 0, 0);
        actionLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                width, height);
        wrap.leftMargin = marginLeft;
        LinearLayout childLL = null;
        for (int i = 0; i < region.length; i++) {

            // Starts a new horizontal row every fourth entry; i = 0 always creates one, so childLL
            // is set before its first use, and the three hot names fit in one row.
            if (i % 4 == 0) {
                childLL = new LinearLayout(mContext);
                childLL.setOrientation(LinearLayout.HORIZONTAL);
                actionLayout.addView(childLL, matchWrap);
            }

            TextView hotTextView = new TextView(mContext);
            hotTextView.setText(region[i]);
            hotTextView.setGravity(Gravity.CENTER);
            hotTextView.setTextColor(getResources().getColorStateList(R.color.effect_city_hot_color));
            hotTextView.setBackgroundResource(R.drawable.effect_cityhot_btn);
            // The tag is the name that onClick matches against cityList.
            hotTextView.setTag(region[i]);
            hotTextView.setOnClickListener(this);
            childLL.addView(hotTextView, wrap);
        }
        return actionLayout;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_address;
    }

    //定义一个线程，让城市列表的加载异步化
    class cityThred extends Thread {
        //创建汉字转换成拼音的类
        private CharacterParser characterParser = CharacterParser.getInstance();
        //排序
        private PinyinComparator pinyinComparator;
        private Handler handler;

        public cityThred(Handler handler) {
            pinyinComparator = new PinyinComparator();
            this.handler = handler;
        }

        public void run() {
            super.run();
            // Runs off the main thread; the loading dialog calls below post to the main thread, so
            // they work from here.
            getCitys();

        }

        /**
         * @description 将ValueBean转换成城市实体类对象
         */
        private List<CityBean> filledData(List<Province> provinces) {
            List<CityBean> cityBeans = new ArrayList<>();
            List<Province.ValueBean> valueBeans = new ArrayList<>();
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getValue() != null) {
                    for (int j = 0; j < provinces.get(i).getValue().size(); j++) {
                        valueBeans.add(provinces.get(i).getValue().get(j));
                    }
                }
            }

            for (int i = 0; i < valueBeans.size(); i++) {

                CityBean cityBean = new CityBean();
                cityBean.setCityName(valueBeans.get(i).getProvince());
                cityBean.setCityId(valueBeans.get(i).getProvinceid());
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(valueBeans.get(i).getProvince());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                cityBean.setCityInitial(sortString);//首字母
                cityBeans.add(cityBean);

            }
            // 首行放热门省份：首字母"-2"排在A之前，CityAdapter在这一行显示热门按钮
            CityBean hotRow = new CityBean();
            hotRow.setCityInitial("-2");
            cityBeans.add(hotRow);
            Collections.sort(cityBeans, pinyinComparator);

            // Headers are added after sorting, which generateSection needs.
            return generateSection(cityBeans);
        }

        /**
         * Hands the list to handler in a Message; if sending throws, the exception is printed and
         * the list is dropped.
         */
        private void sendData(List<CityBean> cities) {

            try {
                Message msg = new Message();
                msg.obj = cities;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private void getCitys() {


            // A list kept from an earlier successful query is reused without a network call.
            if (!StringUtils.isEmpty(provinceList)) {
                sendData(filledData(provinceList));
                return;
            }

            // getContext() must be an Activity here, or the cast throws.
            LoadingDialog.showDialogSafe((Activity) getContext());
            HttpBusiness.queryProvince(new TResponseListener<BaseResponseBean<List<Province>>>() {
                @Override
                public void onSuccess(BaseResponseBean<List<Province>> data) {
                    LoadingDialog.dismissDialogSafe((Activity) getContext());
                    // Only status 200 fills and caches the list; any other status shows the server
                    // message and leaves the list empty, as onError does.
                    if (data.getStatus() == 200) {
                        provinceList = data.getData();
                        sendData(filledData(data.getData()));
                    } else {
                        ToastUtils.showShortSafe(data.getMsg());
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    LoadingDialog.dismissDialogSafe((Activity) getContext());
                }
            });
        }

    }

    /**
     * cityCode receives the row's getCityId value.
     */
    public interface ProvinceSelectListener {
        void onSelectCity(String cityName, String cityCode);
    }
}
