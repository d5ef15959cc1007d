/*
 * An Android screen acting as a site dashboard: a ticking clock and date, in/out/surplus/total
 * counts drawn one digit per view, a temperature ring chart, a work-type ring with a matching
 * list, the two latest worker cards, paged team column charts that turn themselves, weather, and a
 * connection icon. Text messages reach callBack from MyWebSocketManager. Those containing
 * "weather" update weather and may offer an app update; all others are parsed as TotalData and
 * spread over the views by dataSource. The socket is connected from the network observer whenever
 * the network comes up. An update download reports progress through a content observer and
 * installs after a signature check.
 */
package com.pelralia.administrator.myjg;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.caption.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.caption.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.caption.netmonitorlibrary.netStateLib.NetUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;
import com.vilyever.socketclient.SocketClient;
import com.pelralia.administrator.myjg.View.CircularView;
import com.pelralia.administrator.myjg.View.MyItemDecoration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Gets socket text through callBack and connect/close events through the listener interface, and
 * switches the connection icon on those events. Shared fields such as currentItem, dataLength and
 * list are read both by the message path and by the page-turn task on the same main-thread
 * handler.
 */
public class MainActivity extends AppCompatActivity implements MyWebSocket,MyWebSocketManager.OnWebSocketListener {
    TextView data;
    TextView month;
    TextView week;
    private CircularView mCircularView;
    private MarqueeView mRecyclerView;
    private RlAdapter rlAdapter;
    private RecyclerView rlWorker;
    private WorkerAdapter workerAdapter;
    private ViewPager viewPager;
    private MyPageAdapter pageAdapter;
    /**
     * One ColumnChartData per page of the team pager; getData rebuilds it and dataLength copies
     * its size.
     */
    private List<ColumnChartData> list;
    /**
     * Work-type rows shown by rlAdapter; it is cleared and refilled in place, so the adapter and
     * this list stay the same object.
     */
    private List<TotalData.WorkTypeMapBean> mMData;
    /**
     * These four lists hold digit views from left to right; approachNum writes the i-th character
     * into the i-th view, so sizes are three, three, three and four to match judge's padding.
     */
    private List<TextView> approachTextView = new ArrayList<>();
    private List<TextView> sceneTextView = new ArrayList<>();
    private List<TextView> departureTextView = new ArrayList<>();
    private List<TextView> totalTextView = new ArrayList<>();
    private TextView numText;
    private int dataLength;
    /**
     * Parallel to colorList: entry i is the sweep angle, in degrees, of the i-th work type on the
     * ring.
     */
    private List<Integer> angleList = new ArrayList<>();
    private List<String> colorList = new ArrayList<>();
    /**
     * Sliding window of the most recent user maps, never longer than two after dataSource adds
     * one.
     */
    private List<TotalData.UserMapBean> mData = new ArrayList<>();
    /**
     * Created on the main thread, so mTask runs there and may touch the pager.
     */
    private Handler handler = new Handler();
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    private RelativeLayout rl_net_statues;
    /**
     * On connect this hides the offline banner and calls data(), which reconnects the socket; on
     * disconnect it closes the socket, shows the banner and switches the icon to not-working.
     */
    protected NetChangeObserver mNetChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetUtils.NetType type) {
            rl_net_statues.setVisibility(View.INVISIBLE);
            data();
        }

        @Override
        public void onNetDisConnect() {
            MyWebSocketManager.getInstance().closeWebSocket();
            rl_net_statues.setVisibility(View.VISIBLE);
            iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_unworking));
        }
    };
    /**
     * Stays true until the first team data arrives; setAuto clears it so only one page-turn chain
     * is ever posted.
     */
    private boolean isFlag = true;

    private ImageView iv_ws_working_status;
    private TextView tvShowResultCompanyInfo;
    public static final String COMPANY_NAME = "company_name";
    private EditText etShowCompanyInfo;
    private TextView tv_show_normal;
    private TextView tv_show_low;
    private TextView tv_show_high;
    private PieChart chart;
    private TextView total_last;
    private TextView total_end;
    private TextView total_middle;
    private TextView total_start;
    private TextView departure_end;
    private TextView departure_middle;
    private TextView departure_start;
    private TextView scene_end;
    private TextView scene_middle;
    private TextView scene_start;
    private TextView endText;
    private TextView middleText;
    private TextView startText;
    private TextView weatherText;
    private TextView temperatureText;
    /**
     * Page count computed by getData, at seven teams per page.
     */
    private int size;
    /**
     * Index of the page shown; swipes update it through the page listener and mTask advances it.
     */
    private int currentItem;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Count of MENU releases in the current quick run, read by onKeyUp.
     */
    private int time;
    private int ms;
    /**
     * Time in milliseconds of the last MENU release, used to measure the 400 ms gap.
     */
    private long currentTime;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    SocketClient socketClient;
    /**
     * Id returned by enqueue; checkStatus and the progress observer both query the download table
     * by it.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private MaterialDialog materialDialog;
    /**
     * Absolute path of the APK file the download writes to; installAPK refuses to run while it is
     * null.
     */
    private String pathstr;
    /**
     * True only between registerReceiver in downloadAPK and an unregister, so unregisterReceiver
     * is never called twice.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before reading preferences, because it assigns tvShowResultCompanyInfo;
        // the preference code would otherwise touch a null view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        //网络监听
        NetStateReceiver.registerNetworkStateReceiver(this);
        NetStateReceiver.registerObserver(mNetChangeObserver);
        // Private preferences hold the company name; the editor is shared with dataSource and
        // onKeyUp, which both write the same key.
        sharedPreferences = getSharedPreferences("wzy_value", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // With no saved name the layout's own text is left in place.
        String company_name = sharedPreferences.getString(COMPANY_NAME, "");
        if (!TextUtils.isEmpty(company_name)) {
            tvShowResultCompanyInfo.setText(company_name);
        }
        // A marquee only scrolls on a selected, single-line view; a repeat limit of -1 makes it
        // scroll forever.
        tvShowResultCompanyInfo.setSelected(true);
        tvShowResultCompanyInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvShowResultCompanyInfo.setMarqueeRepeatLimit(-1);
        tvShowResultCompanyInfo.setSingleLine(true);

        NetStateReceiver.registerNetworkStateReceiver(this);
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }
    /**
     * Looks up every view, fills the digit-view lists in left-to-right order, sets list layouts,
     * writes the date texts, then starts the clock timer and draws an empty temperature ring.
     */
    public void init(){
        tvShowResultCompanyInfo = findViewById(R.id.tv_show_result_company_info);
        etShowCompanyInfo = findViewById(R.id.et_show_company_info);
        mCircularView = findViewById(R.id.circular);
        data=findViewById(R.id.data);
        month=findViewById(R.id.month);
        week=findViewById(R.id.week);
        mRecyclerView=findViewById(R.id.rl);
        rlWorker=findViewById(R.id.rlWorker);
        viewPager=findViewById(R.id.viewPager);
        weatherText=findViewById(R.id.weather);
        temperatureText=findViewById(R.id.temperature);
        rl_net_statues=findViewById(R.id.rl_net_statues);
        iv_ws_working_status = findViewById(R.id.iv_ws_working_status);
        tv_show_normal = findViewById(R.id.tv_show_normal);
        tv_show_low = findViewById(R.id.tv_show_low);
        tv_show_high = findViewById(R.id.tv_show_high);
        chart = findViewById(R.id.chart_temperature_info);
        list = new ArrayList<>();
        mMData = new ArrayList<>();
        numText=findViewById(R.id.num);
        startText=findViewById(R.id.start);
        middleText=findViewById(R.id.middle);
        endText=findViewById(R.id.end);
        // Order of adding matters: start, middle, end must match the first, second and third digit
        // of the padded string.
        approachTextView.add(startText);
        approachTextView.add(middleText);
        approachTextView.add(endText);
        scene_start=findViewById(R.id.scene_start);
        scene_middle=findViewById(R.id.scene_middle);
        scene_end=findViewById(R.id.scene_end);
        sceneTextView.add(scene_start);
        sceneTextView.add(scene_middle);
        sceneTextView.add(scene_end);
        departure_start=findViewById(R.id.departure_start);
        departure_middle=findViewById(R.id.departure_middle);
        departure_end=findViewById(R.id.departure_end);
        departureTextView.add(departure_start);
        departureTextView.add(departure_middle);
        departureTextView.add(departure_end);
        total_start=findViewById(R.id.total_start);
        total_middle=findViewById(R.id.total_middle);
        total_end=findViewById(R.id.total_end);
        total_last=findViewById(R.id.total_last);
        // The total row has a fourth view because its count is padded to four digits.
        totalTextView.add(total_start);
        totalTextView.add(total_middle);
        totalTextView.add(total_end);
        totalTextView.add(total_last);
        rlWorker.addItemDecoration(new MyItemDecoration());
        rlWorker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The time view first shows the current time; the timer overwrites it every second after a
        // two-second delay.
        data.setText(getTimer());
        month.setText(getMonth());
        week.setText(Utils.StringData());
        // Started last because the timer task and the chart setup both use views found above.
        timer();
        initTemperatureInfo();
    }
    @Override
    public void onWebSocketConnectListener() {
        iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_working));
    }

    @Override
    public void onWebSocketCloseListener() {
        iv_ws_working_status.setBackground(getResources().getDrawable(R.drawable.icon_unworking));
    }
    /**
     * Sets up a thin percentage ring: a hole radius of 90 leaves only a narrow band, alpha 0 makes
     * the centre transparent, and the legend is hidden by an empty form and zero text size.
     */
    private void initTemperatureInfo(){
        chart.setUsePercentValues(true);
        chart.setExtraOffsets(5, 5, 5, 5);
        chart.setEnabled(true);
        chart.setHoleRadius(90f);

        chart.setRotationAngle(90);

        // The ring sweeps in over 1400 ms with ease-in-out.
        chart.animateY(1400, Easing.EaseInOutQuad);
        chart.setHoleColor(Color.argb(0,255,255,255));
        // Three zero counts give a blank ring until real data arrives.
        setData(0,0,0);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.EMPTY);
        legend.setTextSize(0);

    }

    /**
     * Returns num as a percentage of total, rounded half-up to at most scale fraction digits, with
     * "%" appended, or "" when total is 0. For example, 1 of 3 at scale 2 gives 33.333... and
     * "33.33%", and 2 of 3 gives "66.67%". NumberFormat.getInstance follows the default locale, so
     * the decimal separator does too.
     */
    public static String accuracy(double num, double total, int scale){
        if(total==0){
            return "";
        }
        DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
        //可以设置精确几位小数
        df.setMaximumFractionDigits(scale);
        //模式 例如四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        double accuracy_num = num / total * 100;
        return df.format(accuracy_num)+"%";
    }
    /**
     * Builds three slices in the fixed order cold, normal, fever. With cold 1, normal 2, fever 1
     * the total is 4 and the labels are "25%", "50%" and "25%". When all are zero, the slices get
     * empty labels and no percentages are computed.
     */
    private void setData(int cold, int normal, int fever) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        int total = cold+normal+fever;
        if(total==0){
            entries.add(new PieEntry(cold, ""));
            entries.add(new PieEntry(normal, ""));
            entries.add(new PieEntry(fever, ""));
        }else {
            String colaccuracy = accuracy(cold,total,2);
            // A zero count gets an empty label, so no "0%" text is drawn for a slice that takes no
            // room.
            colaccuracy = cold==0?"":colaccuracy;
            String normalaccuracy = accuracy(normal,total,2);
            normalaccuracy = normal==0?"":normalaccuracy;
            String feveraccuracy = accuracy(fever,total,2);
            feveraccuracy = fever==0?"":feveraccuracy;
            entries.add(new PieEntry(cold,colaccuracy ));
            entries.add(new PieEntry(normal,normalaccuracy));
            entries.add(new PieEntry(fever, feveraccuracy));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        // Gap of 4 between slices; a selected slice moves out by 5.
        dataSet.setSliceSpace(4f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // One colour per entry, in the entries' order: low, normal, high. A zero count takes no
        // room on the ring.
        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(Color.rgb(241,166,43));
        colors.add(Color.rgb(76,184,94));
        colors.add(Color.rgb(241,44,60));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // Forces a redraw with the new data set.
        chart.invalidate();
    }

    /**
     * The listener is set before connecting so the connect and close callbacks of this attempt
     * reach this activity; it is called each time the network comes up.
     */
    public void data(){
        //回调监听
        MyWebSocketManager.getInstance().setOnWebSocketListener(this);
        //连接 WebSocket
        MyWebSocketManager.getInstance().connReceiveWebSocketData(this, this);

    }

    @Override
    public void callBack(final String s) {
        Log.e("TAG",s);
         runOnUiThread(() -> {
             if(s.contains("weather")){
                 WeatherData weatherData = new Gson().fromJson(s,WeatherData.class);
                 Log.e("TAG",new Gson().toJson(weatherData));
                 // The view named weatherText receives the temperature with "℃", and
                 // temperatureText receives the weather description.
                 weatherText.setText(weatherData.getTemperature()+"℃");
                 temperatureText.setText(weatherData.getWeather());
                 // The prompt appears when the installed version code is below the server's flag;
                 // because getVersionCode returns -1 on failure, any flag of 0 or more then also
                 // prompts. The dialog cannot be cancelled, and confirming starts the download
                 // into "appupdate.apk".
                 if(getVersionCode(MainActivity.this)<weatherData.getNewVersionFlag()){
                     new AlertDialog.Builder(MainActivity.this).setTitle("版本更新").setCancelable(false).setMessage(weatherData.getmContext()).setPositiveButton("确定", (dialog, which) -> {
                         dialog.dismiss();
                         downloadAPK(weatherData.getApkUrl(),"appupdate.apk");
                     }).show();
                 }
             }else {
                 TotalData source = new Gson().fromJson(s,TotalData.class);
                 dataSource(source);
             }
         });
    }
    /**
     * Reads versionCode of this package from PackageManager, returning -1 if the lookup throws.
     */
    public  int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            String pkName = context.getPackageName();
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;

    }
    /**
     * Updates each screen section from one TotalData. Company name and temperature are skipped
     * when absent; the work-type and team sections are also reset when their data is empty or
     * missing.
     */
    public void dataSource(TotalData source){
        // commit writes synchronously, so the name is on disk before the next launch reads it in
        // onCreate.
        if(source!=null && !TextUtils.isEmpty(source.getProjectName())){
            tvShowResultCompanyInfo.setText(source.getProjectName());
            editor.putString(COMPANY_NAME,source.getProjectName());
            editor.commit();
        }
        // Cold count drives both the first slice and the "low" label, normal the second, fever the
        // third.
        if(source!=null&&source.getTemperatureData()!=null){
            setData(source.getTemperatureData().getColdCont(),source.getTemperatureData().getNormalCount(),source.getTemperatureData().getFeverCount());
            tv_show_normal.setText(source.getTemperatureData().getNormalCount()+"");
            tv_show_low.setText(source.getTemperatureData().getColdCont()+"");
            tv_show_high.setText(source.getTemperatureData().getFeverCount()+"");
        }
        // In, out and surplus are padded to three digits and total to four. For example, an
        // in-count of 45 becomes "045", giving 0, 4 and 5 in the three views.
        if(source.getCountMap()!=null) {
            approachNum(judge(String.valueOf(source.getCountMap().getInCount()),false),approachTextView);
            approachNum(judge(String.valueOf(source.getCountMap().getOutCount()),false),sceneTextView);
            approachNum(judge(String.valueOf(source.getCountMap().getSurplusCount()),false),departureTextView);
            approachNum(judge(String.valueOf(source.getCountMap().getTotalCount()),true),totalTextView);
        }
        // Each share becomes a whole-degree angle, truncated: 0.25 gives 90 and 0.333 gives 119
        // from 119.88. A new random colour is drawn per type on every message and stored on the
        // bean, so list rows and ring segments share colours.
        if(source.getWorkTypeMap().size()!=0){
            if(colorList.size()!=0) {
                colorList.clear();
            }
            if(angleList.size()!=0) {
                angleList.clear();
            }
            for (int i = 0; i < source.getWorkTypeMap().size(); i++) {
                int num= (int) (source.getWorkTypeMap().get(i).getPercentage()*360);
                String color = getRandColor();
                source.getWorkTypeMap().get(i).setColor(color);
                colorList.add(color);
                angleList.add(num);
                Log.e("TAG",num+"******");
            }
            Log.e("TAG",colorList.size()+"----");
            mCircularView.setInt(angleList,colorList);
            if(mMData.size()!=0){
                mMData.clear();
            }
            // The adapter is rebuilt on each message with the refilled list.
            mMData.addAll(source.getWorkTypeMap());
            rlAdapter=new RlAdapter(this,mMData);
            mRecyclerView.setAdapter(rlAdapter);
        }else {
            if(colorList.size()!=0) {
                colorList.clear();
            }
            if(angleList.size()!=0) {
                angleList.clear();
            }
            mCircularView.setInt(angleList,colorList);
            if(mMData.size()!=0){
                mMData.clear();
            }
            if(rlAdapter!=null) {
                rlAdapter.notifyDataSetChanged();
            }
        }
        // Adding a third entry drops the oldest, so two messages in a row show as two cards; a new
        // adapter is set each time.
        if(source.getUserMap()!=null){
            mData.add(source.getUserMap());
            if(mData.size()>2){
                mData.remove(0);
            }
            workerAdapter=new WorkerAdapter(this,mData);
            rlWorker.setAdapter(workerAdapter);
        }
        // Team data rebuilds the pages; without it the page list is emptied and an existing pager
        // adapter refreshed.
        if(source.getTeamMap()!=null){
            getData(source.getTeamMap());
        }else {

            if(list.size()!=0){
                list.clear();
            }
            if(pageAdapter!=null){
                pageAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Writes character i of str into view i; str must be no longer than the list, which judge
     * guarantees for three- or four-view lists.
     */
    public  void approachNum(String str,List<TextView> list){
        for (int i = 0; i < str.length(); i++) {
            char digit = str.charAt(i);
            list.get(i).setText(digit+"");
        }
    }
    /**
     * Left-pads with zeros to 4 digits when fourDigits is true and to 3 otherwise, matching the
     * number of digit views. For example, 7 becomes "007" and 12 becomes "0012". A longer number
     * becomes all zeros, so it never writes past the views.
     */
    public String judge(String num,boolean fourDigits){
        if(fourDigits){
            if(num.length()==1){
                return "000"+num;
            }else if(num.length()==2){
                return "00"+num;
            }else if(num.length()==3){
                return "0"+num;
            }else if(num.length()==4){
                return num;
            }
            // An empty string also reaches this line and becomes all zeros.
            return "0000";
        }else {
            if(num.length()==1){
                return "00"+num;
            }else if(num.length()==2){
                return "0"+num;
            }else if(num.length()==3){
                return num;
            }
            return "000";
        }
    }
    /**
     * The task runs on the Timer thread two seconds after start and then every second, posting its
     * work to the main thread. When the formatted time equals 00:00:10 it asks the socket manager
     * for fresh data and rewrites the date, month and weekday; every tick then shows the current
     * time.
     */
    public void timer(){
        timer = new Timer();
        timerTask = new TimerTask(){
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (getSystemTime().contains("00:00:10")) {
                        MyWebSocketManager.getInstance().request(MainActivity.this);
                        data.setText(getTimer());
                        month.setText(getMonth());
                        week.setText(Utils.StringData());
                    }
                    data.setText(getSystemTime());
                });
            }
        };
        timer.schedule(timerTask, 2000,1000);
    }
    /**
     * Same "HH:mm:ss" text as getSystemTime, using a new formatter each call.
     */
    public String getTimer(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Two-digit month and day joined with the Chinese month and day characters.
     */
    public String getMonth(){
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        return sdf.format(new Date(System.currentTimeMillis()));

    }
    final String getSystemTime() {
      /*  获取系统当前时间 */
        return transferLongToDate("HH:mm:ss", System.currentTimeMillis());
    }
    /**
     * Formats the milliseconds with a new SimpleDateFormat in the default locale and time zone.
     */
    public static String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }
    /**
     * Stops the clock timer, the page turns, the marquee, the download listeners, the socket and
     * the network observer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further runs; the task is cancelled too and both references
        // dropped.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        ms = 0;
        // Removes the pending page turn so mTask does not keep touching the pager after the screen
        // is gone.
        handler.removeCallbacks(mTask);
        mRecyclerView.stopMarquee();
        if (socketClient != null) {
            socketClient.disconnect();
        }
        if(downloadObserver!=null){
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, hence
        // the flag check.
        if(receiver!=null && receiverRegistered){
            unregisterReceiver(receiver);
            receiverRegistered=false;
            receiver=null;
        }
        // The socket is closed and the network observer and receiver removed last, so no reconnect
        // is started from a closing screen.
        MyWebSocketManager.getInstance().closeWebSocket();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        NetStateReceiver.unRegisterNetworkStateReceiver(this);
    }
    /**
     * Draws three random values from 0 to 255, writes each as uppercase hex padded to two digits,
     * and joins them with no "#". For example, 10, 255 and 0 give "0A", "FF" and "00", so
     * "0AFF00". getData adds "#" before Color.parseColor.
     */
    public String getRandColor() {
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String  s1=Integer.toHexString(random.nextInt(256)).toUpperCase();
        String  s2=Integer.toHexString(random.nextInt(256)).toUpperCase();
        String  s3=Integer.toHexString(random.nextInt(256)).toUpperCase();
        s1=s1.length()==1?"0"+s1:s1;
        s2=s2.length()==1?"0"+s2:s2;
        s3=s3.length()==1?"0"+s3:s3;
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }
    /**
     * Turns the team list into pages of column charts, one column per team with its person count,
     * installs them in the pager and starts the automatic page turning on the first call.
     */
    private void getData(List<TotalData.TeamMapBean> teamMap) {
        numText.setText("班组总数量: "+teamMap.size());
        List<String> team = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        if(team.size()!=0){
            team.clear();
        }
        if(axisValues.size()!=0){
            axisValues.clear();
        }
        if(list.size()!=0){
            list.clear();
        }
        // Teams are split into pages of 7 columns. For example, 7 teams give 1 page, and 10 and 14
        // give (teams+6)/7 = 2.
        int end=0;
        if(teamMap.size()<=7){
            size=1;
        }else {
            size=(teamMap.size()+6)/7;
        }
        for (int i = 0; i <size; i++) {
            if(team.size()!=0){
                team.clear();
            }
            // The end index is min((i+1)*7, teams) on every page. For example, with 10 teams page
            // 0 covers indexes 0 to 6 and page 1 covers 7 to 9.
            if (i == 0) {
                if (teamMap.size() > 7) {
                    end = 7;
                } else {
                    end = teamMap.size();
                }
            } else {
                end = Math.min((i + 1) * 7, teamMap.size());
            }
            List<Column> columns = new ArrayList<>();
            // Each page has its own axis, whose labels sit at the page's column positions 0 to 6.
            axisValues = new ArrayList<>();
            for (int j = i * 7; j < end; j++) {
                Log.e("TAG", end + "+++");
                Log.e("TAG", j  + "---");
                Log.e("TAG", size + "*****");
                String team1;
                // Names over four characters keep the first four and get "..."; for example, a
                // six-character name shows four characters and the dots.
                if (teamMap.get(j).getTeamName().length()>4) {

                    team1 = teamMap.get(j).getTeamName().substring(0, 4) + "...";
                } else {
                    team1 = teamMap.get(j).getTeamName();
                }
                team.add(team1);
                List<SubcolumnValue> values = new ArrayList<>();
                // One sub-column per team, its height the person count and its colour a new random
                // one.
                values.add(new SubcolumnValue(teamMap.get(j).getPersonCount(), Color.parseColor("#"+getRandColor())));
                // Label positions restart on each page: team 9 on page 1 sits at 9 - 7 = 2.
                axisValues.add(new AxisValue(j - i * 7).setLabel(team1));
                Column column = new Column(values);
                column.setHasLabels(hasLabels);
                column.setHasLabelsOnlyForSelected(hasLabelForSelected);
                columns.add(column);
            }
            ColumnChartData data = new ColumnChartData(columns);
            Axis axisX = new Axis();
            // X 轴下面的具体数据（枚举）
            axisX.setValues(axisValues);
            Axis axisY = new Axis().setHasLines(false);
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
            // The fill ratio grows with the page count, not the column count: one page gives 0.1
            // and two give 0.2.
            data.setFillRatio(size*0.1f);
            list.add(data);
        }
        // mTask wraps around using this count.
        dataLength = list.size();
        pageAdapter = new MyPageAdapter(this, list);
        viewPager.setAdapter(pageAdapter);
        // Removes listeners from earlier calls so each message does not add another one.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });
        if(isFlag) {
            setAuto();
        }

    }
   /**
    * The first turn comes five seconds later; mTask then reposts itself.
    */
   private void setAuto(){
       isFlag=false;
       handler.postDelayed(mTask, 5000);
   }
    /**
     * Moves to the next page every five seconds and wraps to 0 at dataLength. With three pages the
     * sequence is 0, 1, 2, 0. Each run posts the next, so one chain runs until onDestroy removes
     * it.
     */
    Runnable mTask = new Runnable() {
        @Override
        public void run() {
            currentItem++;
            if (currentItem >= dataLength) {
                currentItem = 0;
            }
            Log.e("TAG","viewPager");
            viewPager.setCurrentItem(currentItem);
            handler.postDelayed(this, 5 * 1000);
        }
    };
    /**
     * Tries the eth0 address file first, then reads wlan0 through a shell, then asks WifiManager.
     * The first 17 characters hold a colon-separated address. An exception in the second step
     * returns "" at once, without trying WifiManager.
     */
    public String getDeviceIDByMac(Context context) {
        String mac = null;
        // mac starts as null, so the eth0 file is always tried first.
        if(TextUtils.isEmpty(mac)){
            try {
                mac = loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(mac)) {
            try {
                Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                InputStreamReader ir = new InputStreamReader(pp.getInputStream());
                LineNumberReader input = new LineNumberReader(ir);

                String str = input.readLine();
                if (str != null) {
                    // The shell result is only trimmed, not lower-cased or cut to 17 characters as
                    // the eth0 result is.
                    mac = str.trim();// 去空格
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }

        if (TextUtils.isEmpty(mac)) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                // Used only when both file reads left mac empty; any exception leaves mac as it
                // was.
                mac = info.getMacAddress();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Reads the whole file in chunks of up to 1024 characters until read returns -1, then closes
     * the reader.
     */
    private static String loadFileAsString(String fileName) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead = 0;
        while ((numRead = reader.read(buf)) != -1) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }
    /**
     * Queues the APK download into this app's external Downloads folder, with no roaming and a
     * visible notification, and saves the path for installAPK. It then shows a blocking progress
     * dialog and starts watching progress and completion.
     */
    private void downloadAPK(String url,String name) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.setAllowedOverRoaming(false);
        // 在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle("版本更新");
        request.setDescription("下载中...");
        request.setVisibleInDownloadsUi(true);
        // 设置下载的路径
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(file));
        pathstr = file.getAbsolutePath();
        // 获取DownloadManager
        if(downloadManager ==null) {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }
        // 将下载请求加入下载队列，加入下载队列后会给该任务返回一个long型的id，
        // 通过该id可以取消任务，重启任务、获取下载的文件等等
        if (downloadManager != null) {
            // enqueue returns the id used by every later query.
            downloadId = downloadManager.enqueue(request);
        }
        if(materialDialog==null) {
            // A determinate progress bar with a maximum of 100 that the user cannot dismiss; it is
            // built once and shown again on later downloads.
            materialDialog = new MaterialDialog.Builder(this).
                    title("版本升级").
                    content("正在下载,请稍候...").
                    progress(false, 100, false).cancelable(false).show();
        } else {
            materialDialog.show();
        }
        // Progress comes from changes under the downloads content Uri, and completion from the
        // DOWNLOAD_COMPLETE broadcast. The flag records the registration so onDestroy unregisters
        // only a receiver that was registered. An earlier download's observer is replaced.
        if(downloadObserver!=null){
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        downloadObserver = new DownloadChangeObserver(null);
        // true also reports changes to rows below this Uri, so each download row's progress
        // triggers onChange.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }
    private DownloadChangeObserver downloadObserver;
    /**
     * Each DOWNLOAD_COMPLETE broadcast leads to a status check of downloadId only.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };
    /**
     * Reads the status of the current download. Pending, running and paused are ignored; success
     * installs; failure shows a message and stops listening for completion. The cursor is closed
     * whether or not a row was found.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                    unregisterReceiver(receiver);
                    receiverRegistered = false;
                    break;
            }
        }
        cursor.close();
    }
    /**
     * The archive must be readable, carry this app's package name, and have a non-empty signature
     * set equal to the installed one. Sets are compared, so order does not matter. Any exception
     * gives false.
     */
    private boolean isSignedAsInstalledApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            if (a == null || b == null || a.length == 0 || b.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Installs only a downloaded file whose signatures match the installed app; otherwise it shows
     * the failure message.
     */
    private void installAPK() {
        if (pathstr == null || !isSignedAsInstalledApp(pathstr)) {
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
        Log.e("TAG", pathstr);
        // From Android N, a file Uri passed to another app throws FileUriExposedException, so a
        // FileProvider content Uri with a read grant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(
                    MainActivity.this,
                    "com.pelralia.administrator.myjg.fileprovider",
                    new File(pathstr));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(pathstr)),
                    "application/vnd.android.package-archive");
            // Older versions pass a file Uri, and the file mode is changed so the installer's
            // process can read it.
            setPermission(pathstr);
        }
        startActivity(intent);
    }
    /**
     * Runs chmod on the path in a separate process; only an exec failure is logged, not the
     * command's own result.
     */
    private void setPermission(String absolutePath) {
        String command = "chmod " + "777" + " " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("TAG","修改apk权限失败");
        }
    }

    /**
     * Recomputes download progress whenever the downloads content changes.
     */
    class DownloadChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Looks up DownloadManager here rather than using the field, so it does not depend on
            // downloadAPK having set it.
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int downIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalBytes = cursor.getInt(sizeIndex);
                int downloadedBytes = cursor.getInt(downIndex);
                // Percent is downloaded over total times 100, rounded: 512 of 2048 bytes gives 25.
                // The dialog closes at 100.
                float v = ((float) downloadedBytes / totalBytes) * 100;
                int round = Math.round(v);
                materialDialog.setProgress(round);
                if (round == 100) {
                    materialDialog.dismiss();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("sam--->", " keyCode " + keyCode);

        // Each twelfth MENU release in a row, each within 400 ms of the one before, swaps the
        // company label for the edit box. A slower release starts the count again.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A release within 400 ms counts on; a slower one restarts the count at 1, including
            // that press. So twelve quick releases bring time to 12 and show the edit box.
            if (System.currentTimeMillis() - currentTime <= 400) {
                currentTime = System.currentTimeMillis();
                time++;
                if (time % 12 == 0) {
                    etShowCompanyInfo.setVisibility(View.VISIBLE);
                    tvShowResultCompanyInfo.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "update....", Toast.LENGTH_LONG).show();
                }
            } else {
                currentTime = System.currentTimeMillis();
                time = 1;
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            String companyName = etShowCompanyInfo.getText().toString();
            if (!TextUtils.isEmpty(companyName)) {
                etShowCompanyInfo.setVisibility(View.GONE);
                etShowCompanyInfo.setText("");
                tvShowResultCompanyInfo.setVisibility(View.VISIBLE);
                tvShowResultCompanyInfo.setText(companyName);

                editor.putString(COMPANY_NAME, companyName);
                editor.commit();
            }

        }
        // Every key still goes to the default handling as well.
        return super.onKeyUp(keyCode, event);
    }
}
