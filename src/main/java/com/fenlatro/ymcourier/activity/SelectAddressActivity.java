/*
 * City picker that returns the chosen name to its caller as the "cityName" result extra. A
 * background thread builds the list: it takes names from CommonUtils, adds a pinyin initial to
 * each and adds a hot-city placeholder row. It then sorts with PinyinComparator and inserts letter
 * header rows. The list is handed to a main-thread handler that refreshes the adapter. The side
 * bar scrolls to a letter's header. Hot-city buttons and ordinary rows both finish with a result,
 * while header rows are ignored.
 */
package com.fenlatro.ymcourier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.SizeUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.adapter.CityAdapter;
import com.fenlatro.ymcourier.bean.business.CityBean;
import com.fenlatro.ymcourier.customui.PinnedSectionListView;
import com.fenlatro.ymcourier.customui.SideBar;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.CharacterParser;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.PinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Empty until the loader thread's message replaces it.
     */
    private List<CityBean> cityList;
    private CityAdapter adapter;
    private PinnedSectionListView mCityListView;
    private TextView mTvDialog;
    private SideBar mSidebar;

    // 热门城市
    private String[] hotCitys = {"北京市", "重庆市", "四川省"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initView();
        initData();
    }

    public void initData() {
        cityList = new ArrayList<>();
        // The hot-city button block is built once, from the array above, and handed to the
        // adapter.
        adapter = new CityAdapter(this, cityList, cityHot(hotCitys));
        mCityListView.setAdapter(adapter);
        mSidebar.setTextView(mTvDialog);
        mSidebar.setOnTouchingLetterChangedListener(this);
        //开启线程获取数据
        new cityThred(handler).start();
        mCityListView.setOnItemClickListener(this);
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the sectioned list from filledData. If loading threw, no message arrives
            // and the list stays empty.
            cityList = (List<CityBean>) msg.obj;
            adapter.updateListView(cityList);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the hot-city buttons register this listener, and their tag holds the city name set
        // in cityHot.
        if (v.getTag() == null)
            return;
        setResult(RESULT_OK, new Intent().putExtra("cityName", (String) v.getTag()));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored here; hot cities are picked through their own buttons instead.
        if (position < 1)
            return;
        TextView city = view.findViewById(R.id.title);
        // The row's data is read from the title view's tag; rows without one are ignored.
        CityBean cityBean = (CityBean) city.getTag();
        if (cityBean == null) {
            return;
        }

        // 字母分组标题不可选
        if (cityBean.getType() == 1) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("cityName", cityBean.getCityName()));
        finish();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The "热门" side-bar entry jumps to the top, where the hot row sits.
        if (s.equals("热门")) {
            mCityListView.setSelection(0);
        } else {
            //该字母首次出现的位置
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                // A result of -1 means no section for that letter, and the scroll position is left
                // unchanged.
                mCityListView.setSelection(position);

            }
        }
    }

    /**
     * 模糊查询
     */
    private void filterData(String filterStr) {
        // An empty filter reuses cityList, which already has headers, so none are added. A
        // non-empty filter keeps names containing it or whose pinyin starts with it, then gets new
        // headers. For example, "重" keeps "重庆市".
        List<CityBean> filterDateList = new ArrayList<>();
        boolean needSection = false;//是否需要生成头部
        CharacterParser characterParser = CharacterParser.getInstance();
        PinyinComparator pinyinComparator = new PinyinComparator();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = cityList;
            needSection = true;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : cityList) {
                String name = sortModel.getCityName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // With an empty filter this sorts cityList itself, since it is the same list object.
        Collections.sort(filterDateList, pinyinComparator);
        if (!needSection) {
            filterDateList = generateSection(filterDateList);
        }
        adapter.updateListView(filterDateList);


    }


    /**
     * For each letter from A to Z, a type-1 header is inserted before the first item with that
     * initial. This only groups correctly if the list is already sorted. The list is changed in
     * place and returned. For example, in a sorted list [B-city, B-city, C-city], a "B" header
     * goes in at index 0 and a "C" header at index 3. The placeholder's "-" initial never matches
     * a letter.
     */
    private List<CityBean> generateSection(List<CityBean> answerList) {
        for (char x = 'A'; x <= 'Z'; x++) {
            String alpha = String.valueOf(x);
            for (int i = 0; i < answerList.size(); i++) {
                char c = answerList.get(i).getCityInitial().toUpperCase().charAt(0);
                if (c == x) {
                    CityBean cityBean = new CityBean();
                    cityBean.setCityName(alpha);
                    cityBean.setCityInitial(alpha);
                    cityBean.setType(1);
                    answerList.add(i, cityBean);
                    // Stops at the first match so each letter gets at most one header.
                    break;
                }
            }
        }
        return answerList;
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("选择城市");
        mUiActionBar.setLeftDoFinish(mContext);
        mCityListView = findViewById(R.id.city_listView);
        mTvDialog = findViewById(R.id.dialog);
        mSidebar = findViewById(R.id.sidrbar);
    }


    private int marginLeft;


    private View cityHot(String[] datas) {
        // Four buttons per row with five 12dp gaps. For example, at density 3 on a 1080px screen:
        // (1080 − 5×36) / 4 = 225px per button.
        marginLeft = SizeUtils.dp2px(12);
        int width = (SizeUtils.getScreenWidth() - marginLeft * 5) / 4;
        int height = SizeUtils.dp2px(40);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.bottomMargin = SizeUtils.dp2px(15);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setPadding(0, SizeUtils.dp2px(15), 0, 0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout row = null;
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(width,
                height);
        param1.leftMargin = marginLeft;

        int length = datas.length;
        for (int i = 0; i < length; i++) {
            // Starts a new row every four names; the three hot cities fit in one row.
            if (i % 4 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(row, param);
            }
            TextView tv = new TextView(this);
            tv.setText(datas[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColorStateList(
                    R.color.effect_city_hot_color));
            tv.setBackgroundResource(R.drawable.effect_cityhot_btn);
            // The tag carries the name that onClick returns.
            tv.setTag(datas[i]);
            tv.setOnClickListener(this);
            row.addView(tv, param1);
        }

        return linearLayout;
    }

    /**
     * Builds the list off the UI thread and delivers it through the handler passed in.
     */
    class cityThred extends Thread {
        private Handler handler;
        private CharacterParser characterParser; // 汉字转换成拼音的类
        private PinyinComparator pinyinComparator;

        public cityThred(Handler handler) {
            this.handler = handler;
            characterParser = CharacterParser.getInstance();
            pinyinComparator = new PinyinComparator();
        }

        @Override
        public void run() {
            super.run();
            try {
                Message msg = new Message();
                msg.obj = filledData();
                handler.sendMessage(msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 为ListView填充数据
         */
        private List<CityBean> filledData() throws Exception {
            List<CityBean> citySortModelList = new ArrayList<CityBean>();
            List<String> citys = getCitys();
            // 遍历citys
            for (int i = 0; i < citys.size(); i++) {
                CityBean cityBean = new CityBean();
                cityBean.setCityName(citys.get(i));
                String pinyin = characterParser.getSelling(citys.get(i));
                // The initial is the uppercased first pinyin letter. The header pass and side-bar
                // lookup depend on it.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                cityBean.setCityInitial(sortString);
                citySortModelList.add(cityBean);

            }
            // 首行放热门城市：首字母"-2"排在A之前，CityAdapter在这一行显示热门按钮
            CityBean hotRow = new CityBean();
            // The placeholder has no city name, only the initial that puts it at the head of the
            // sort.
            hotRow.setCityInitial("-2");
            citySortModelList.add(hotRow);

            // 根据a-z进行排序
            Collections.sort(citySortModelList, pinyinComparator);
            // Headers are added only after sorting, since generateSection relies on sorted order.
            return generateSection(citySortModelList);
        }

        /**
         * 获取城市集合
         */
        private List<String> getCitys() throws Exception {
            return CommonUtils.getAllProvince();
        }

    }


}
