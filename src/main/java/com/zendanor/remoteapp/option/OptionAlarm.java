package com.zendanor.remoteapp.option;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AlarmAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.AlarmShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.views.BaseTuner;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class OptionAlarm.
 */
public class OptionAlarm extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener,View.OnClickListener,SetAlarmListener {
    
    /** The Constant AM_FM_THRESHOLD_VALUE. */
    private static final int AM_FM_THRESHOLD_VALUE = 200;
    
    /** The Constant DIRECTION_LEFT. */
    public static final int DIRECTION_LEFT = -1;
    
    /** The Constant DIRECTION_RIGHT. */
    public static final int DIRECTION_RIGHT = 1;
    
    /** The Constant SOURCE_LIST_STATUS_SOURCE. */
    public static final int SOURCE_LIST_STATUS_SOURCE = 0;
    
    /** The Constant SOURCE_LIST_STATUS_TUNER. */
    public static final int SOURCE_LIST_STATUS_TUNER = 1;
    
    /** The Constant SOURCE_LIST_STATUS_FAVORITE. */
    public static final int SOURCE_LIST_STATUS_FAVORITE = 2;
    
    /** The Constant SOURCE_LIST_STATUS_FAVORITES. */
    public static final int SOURCE_LIST_STATUS_FAVORITES = 3;
    
    /** The Constant ALARM. */
    public static final String ALARM = "Alarm";
    
    /** The Constant COLON. */
    private static final String COLON = ":";
    
    /** The Constant ZERO. */
    private static final String ZERO = "0";
    
    /** The Constant AM. */
    private static final String AM = "AM";
    
    /** The Constant PM. */
    private static final String PM = "PM";
    
    /** The Constant TIME24. */
    public static final String TIME24 = "24";
    
    /** The Constant DAB_PARAM_KEY. */
    private static final String DAB_PARAM_KEY = "999999";
    
    /** The Constant SPACE. */
    public static final String SPACE = " ";
    
    /**
     * The Enum AlarmView.
     */
    public enum AlarmView {
        
        /** The alarm set view. */
        ALARM_SET,
        
        /** The alarm set list view. */
        ALARM_SET_LIST,
        
        /** The alarm time and source set view. */
        ALARM_TIME_SOURCE_SET,
        
        /** The alarm source set list view. */
        ALARM_SOURCE_SET_LIST
    }
    
    /** The alarm views. */
    public static final AlarmView[] ALARM_VIEW = {
        AlarmView.ALARM_SET, AlarmView.ALARM_SET_LIST, AlarmView.ALARM_TIME_SOURCE_SET, AlarmView.ALARM_SOURCE_SET_LIST
    };

    /** The m tuner preset items. */
    private List<String> mTunerPresetItems;
    
    /** The DLNA manager common. */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    
    /** The current mode. */
    private int mCurrentMode = 0;
    
    /** The is time set. */
    private boolean mIsTimeSet = false;
    
    /**
     * The Class AlarmInfo.
     */
    public class AlarmInfo {
        
        /**
         * The Class AlarmSettingTask.
         */
        private class AlarmSettingTask extends AsyncTask<Integer, Void, Integer>{

            /*
             * (non-Javadoc)
             * 
             * @see android.os.AsyncTask#doInBackground(Params[])
             */
            @Override
            protected Integer doInBackground(Integer... params) {
                HomeControl homeControl =  HomeStatusHolder.getHomeControl();
                int result;

                // Mode 0 sends the once alarm and any other mode sends the everyday alarm, each
                // only when its on time passes DMUtil.checkTimeFormat; otherwise the result is -1
                // and nothing is sent.
                if(params[0] == 0 && DMUtil.checkTimeFormat(mOnceStatus.getOnTime())) {
                    result = homeControl.setAlarm(
                            mOnceStatus.getType(), // static alarm type.
                            params[0],
                            mOnceStatus.getSetting(),
                            mOnceStatus.getOnTime(),
                            mOnceStatus.getOffTime(),
                            mOnceStatus.getSource(),
                            mOnceStatus.getSourceOption(),
                            mOnceVolume);
                }else if(params[0] != 0 && DMUtil.checkTimeFormat(mEverydayStatus.getOnTime())){
                    result = homeControl.setAlarm(
                            mEverydayStatus.getType(), // static alarm type.
                            params[0],
                            mEverydayStatus.getSetting(),
                            mEverydayStatus.getOnTime(),
                            mEverydayStatus.getOffTime(),
                            mEverydayStatus.getSource(),
                            mEverydayStatus.getSourceOption(),
                            mEverydayVolume);
    
                } else {
                    result = -1;
                }
                try {
                    // The result is returned only after a 250 ms pause; the other device calls in
                    // this class are spaced the same way.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return result;
            }

            /*
             * (non-Javadoc)
             * 
             * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
             */
            @Override
            protected void onPostExecute(Integer result){
                // This locks on the list field, so it throws NullPointerException if
                // onFinishInflate has not created the list; the null check inside never sees null.
                synchronized(mSetAlarmListener){

                    if(mSetAlarmListener != null){
                    
                        // A copy is iterated so that listeners can add or remove themselves during
                        // the callback without a ConcurrentModificationException.
                        ArrayList<SetAlarmListener> listeners = (ArrayList<SetAlarmListener>)mSetAlarmListener.clone();
                        
                        for(SetAlarmListener listener : listeners){
                            if(listener != null){
                                listener.onSetAlarmResultObtained(result);
                            }
                        }
                        listeners.clear();  
                    }
                    
                    // The task clears its own handle so that the next setAlarm starts a new task.
                    mAlarmSettingTask = null;
                }
            }
            
        }
        
        /** The m alarm setting task. */
        private AlarmSettingTask mAlarmSettingTask;
        
        /** The Constant SOURCE_TUNER. */
        public static final String SOURCE_TUNER = "Tuner";
        
        /** The Constant SOURCE_FAVORITE. */
        public static final String SOURCE_FAVORITE = "Favorite";
        
        /** The Constant SOURCE_FAVORITES. */
        public static final String SOURCE_FAVORITES = "Favorites";
        
        /** The m once enable. */
        private AlarmEnableInfo mOnceEnable = new AlarmEnableInfo();
        
        /** The m everyday enable. */
        private AlarmEnableInfo mEverydayEnable = new AlarmEnableInfo();
        
        /** The m once volume. */
        private String mOnceVolume;
        
        /** The m everyday volume. */
        private String mEverydayVolume;

        /** The m once status. */
        private AlarmStatus mOnceStatus;
        
        /** The m everyday status. */
        private AlarmStatus mEverydayStatus;        
        
        /** The m alarm type. */
        private int mAlarmType;  
        
        /** The m clock adjust enable. */
        private boolean mClockAdjustEnable;
        
        /** The m source list. */
        private List<DeviceCapability.SourceInfo> mSourceList;           

  
        /**
         * Sets the alarm.
         * 
         * @param mode the new alarm
         */
        public void setAlarm(int mode){
            // While a set task is running a second request is ignored; a finished or pending task
            // is cancelled and replaced.
            if(mAlarmSettingTask != null){
                if(mAlarmSettingTask.getStatus()==AsyncTask.Status.RUNNING){
                    return;
                }else{
                    mAlarmSettingTask.cancel(false);
                    mAlarmSettingTask = null;
                }
            }
            
            mAlarmSettingTask = new AlarmSettingTask();    
            mAlarmSettingTask.execute(mode);
        }
        
        /**
         * Un init.
         */
        public void uninit(){
            if(mAlarmSettingTask != null){
                // Unlike setAlarm, this interrupts a running task.
                mAlarmSettingTask.cancel(true);
                mAlarmSettingTask = null;
            }
        }

        
        /**
         * Gets the once alarm enable info.
         * 
         * @return the once alarm enable info
         */
        public AlarmEnableInfo getOnceAlarmEnableInfo(){
            return mOnceEnable;
        }
        
        /**
         * Sets the once alarm enable info.
         * 
         * @param volume the volume
         * @param offTime the off time
         */
        public void setOnceAlarmEnableInfo(boolean volume , boolean offTime){
            mOnceEnable.setIsEnableVolume(volume);
            mOnceEnable.setIsEnableOffTime(offTime);
        }

        /**
         * Gets the everyday alarm enable info.
         * 
         * @return the everyday alarm enable info
         */
        public AlarmEnableInfo getEverydayAlarmEnableInfo(){
            return mEverydayEnable;
        }
        
        /**
         * Sets the everyday alarm enable info.
         * 
         * @param volume the volume
         * @param offTime the off time
         */
        public void setEverydayAlarmEnableInfo(boolean volume , boolean offTime){
            mEverydayEnable.setIsEnableVolume(volume);
            mEverydayEnable.setIsEnableOffTime(offTime);
        }

        /**
         * Gets the once volume.
         * 
         * @return the once volume
         */
        public String getOnceVolume(){
            return mOnceVolume;
        }
        
        /**
         * Sets the once volume.
         * 
         * @param volume the new once volume
         */
        public void setOnceVolume(String volume){
            mOnceVolume = volume;
        }

        /**
         * Gets the everyday volume.
         * 
         * @return the everyday volume
         */
        public String getEverydayVolume(){
            return mEverydayVolume;
        }
        
        /**
         * Sets the everyday volume.
         * 
         * @param volume the new everyday volume
         */
        public void setEverydayVolume(String volume){
            mEverydayVolume = volume;
        }
        
        /**
         * Gets the once alarm status.
         * 
         * @return the once alarm status
         */
        public AlarmStatus getOnceAlarmStatus(){
            return mOnceStatus;
        }

        /**
         * Sets the once alarm status.
         * 
         * @param status the new once alarm status
         */
        public void setOnceAlarmStatus(AlarmStatus status){
            mOnceStatus = status;
        }
        
        /**
         * Gets the everyday alarm status.
         * 
         * @return the everyday alarm status
         */
        public AlarmStatus getEverydayAlarmStatus(){
            return mEverydayStatus;
        }
        
        /**
         * Sets the everyday alarm status.
         * 
         * @param status the new everyday alarm status
         */
        public void setEverydayAlarmStatus(AlarmStatus status){
            mEverydayStatus = status;
        }
        
        /**
         * Gets the alarm type.
         * 
         * @return the alarm type
         */
        public int getAlarmType(){
            return mAlarmType;
        }
        
        /**
         * Sets the alarm type.
         * 
         * @param type the new alarm type
         */
        public void setAlarmType(int type){
            mAlarmType = type;
        }
        
        /**
         * Gets the available clock adjust.
         * 
         * @return the available clock adjust
         */
        public boolean getAvailableClockAdjust(){
            return mClockAdjustEnable;
        }
        
        /**
         * Sets the available clock adjust.
         * 
         * @param enable the new available clock adjust
         */
        public void setAvailableClockAdjust(boolean enable){
            mClockAdjustEnable = enable;
        }
        
        /**
         * Sets the alarm source list.
         * 
         * @param sourceList the new alarm source list
         */
        public void setAlarmSourceList(List<DeviceCapability.SourceInfo> sourceList){
            mSourceList = sourceList;
        }
        
        /**
         * Gets the alarm source list.
         * 
         * @return the alarm source list
         */
        public List<DeviceCapability.SourceInfo> getAlarmSourceList(){
            return mSourceList;
        }        
    }

    /**
     * The Class AlarmEnableInfo.
     */
    public class AlarmEnableInfo {
        
        /** The m is enable volme. */
        private boolean mIsEnableVolme = false;
        
        /** The m is enable off time. */
        private boolean mIsEnableOffTime = false;
        
        /**
         * Checks if is enable volume.
         * 
         * @return true, if is enable volume
         */
        public boolean isEnableVolume(){
            return mIsEnableVolme;
        }

        /**
         * Checks if is enable off time.
         * 
         * @return true, if is enable off time
         */
        public boolean isEnableOffTime(){
            return mIsEnableOffTime;
        }

        /**
         * Sets the checks if is enable volume.
         * 
         * @param isEnableVolume the new checks if is enable volume
         */
        public void setIsEnableVolume(boolean isEnableVolume){
            mIsEnableVolme = isEnableVolume;
        }

        /**
         * Sets the checks if is enable off time.
         * 
         * @param isEnableOffTime the new checks if is enable off time
         */
        public void setIsEnableOffTime(boolean isEnableOffTime){
            mIsEnableOffTime = isEnableOffTime;
        }
    }

    /** The is from this. */
    private boolean mIsFromThis = false;

    /** The alarm info. */
    private AlarmInfo mAlarmInfo = new AlarmInfo();
    
    /** The m selected time id. */
    private int mSelectedTimeId;
    
    /** The source list type. */
    private int mSourceListType = SOURCE_LIST_STATUS_SOURCE;
    
    /** The m current position. */
    private int mCurrentPosition = 0;
    
    /** The m back button. */
    private ImageView mBackButton;
    
    /** The m everyday source view. */
    private View mEverydaySourceView;
    
    /** The m everyday time view. */
    private View mEverydayTimeView;
    
    /** The m everyday volume view. */
    private View mEverydayVolumeView;
    
    /** The m favorite list items. */
    private List<String> mFavoriteListItems;
    
    /** The m tuner control. */
    private TunerControl mTunerControl;
    
    /**
     * Loads the tuner preset list or the favorite list for the selected source.
     */
    public class GetSourceListTask extends AsyncTask<String, Void, Void>{
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(String... params) {
           
            if(params[0].equalsIgnoreCase(AlarmInfo.SOURCE_TUNER)){

                // Returning here leaves mSourceListType unchanged.
                if(mTunerControl == null){

                    return null;
                }
                
                TunerPresetList tunerPresetList = mTunerControl.getTunerPresetList();
                
                if(tunerPresetList != null){

                    List<String> items = new ArrayList<String>();
                    
                    int count = tunerPresetList.getSize();
                    
                    for(int i=0;i < count;i++){
                        TunerPreset preset = tunerPresetList.getTunerPreset(i);
                       
                        // Presets whose table is "OFF" or that are marked skip are left out of the
                        // list.
                        if(preset.getTable().equalsIgnoreCase( "OFF") || preset.getSkip()){
                            continue;
                        }

                        String param = preset.getParam();
                        String sourceName = null;
                        String frequencyName = "";
                        
                        // After the break items is null, so mTunerPresetItems becomes null and no
                        // partial list is kept.
                        if(param == null ){
                            // an unreadable preset discards the whole list
                            items = null;
                            break;
                        }else if(!param.equals("")){
                            // BaseTuner.getIndexOfFrequency() splits the preset text: everything
                            // before it is the preset name and the next six characters hold the
                            // frequency digits.
                            String presetName = param.substring(0,BaseTuner.getIndexOfFrequency()).trim();
                            
                            // The six-character window must fit inside param, or substring throws
                            // StringIndexOutOfBoundsException.
                            param = param.substring(BaseTuner.getIndexOfFrequency(),BaseTuner.getIndexOfFrequency() + 6);
                            
                            String source;
                            String tail;
                
                            int length = param.length();
                            // The first four digits are the whole part and the last two are the
                            // fraction, so "008910" gives upper 89 and lower 10.
                            source = param.substring(length-6, length-2);
                            tail = param.substring(length-2);
                            
                            int frequencyUpper = Integer.valueOf(source);
                            int frequencyLower = Integer.valueOf(tail);
                            
                            // The width is the number of digits in the whole part, so leading
                            // zeros are dropped: 89 prints as "89.10MHz".
                            int digit = String.valueOf(frequencyUpper).length();
                            
                            // A window holding the DAB key is labelled DAB with no frequency text;
                            // a preset name can still replace that text.
                            if(param.contains(DAB_PARAM_KEY)){
                                sourceName = getContext().getString(R.string.wd_dab);
                            }else if(frequencyUpper < AM_FM_THRESHOLD_VALUE){
                                sourceName = getContext().getString(R.string.wd_fm);
                                frequencyName = String.format("%" + digit + "d.%02dMHz",frequencyUpper,frequencyLower);
                            }else{
                                sourceName = getContext().getString(R.string.wd_am);
                                frequencyName = String.format("%" + digit + "dkHz",frequencyUpper);
                            }
                            
                            // A non-empty preset name takes the place of the formatted frequency
                            // in the list item.
                            if(presetName.length() > 0){
                                frequencyName = presetName;
                            }
                        }else{
                            // An empty param still adds an item, with both the source name and
                            // frequency appended as the text "null".
                            frequencyName = null;
                        }
                        items.add(new StringBuffer().append(preset.getTable()).append(SPACE).append(sourceName).append(SPACE).append(frequencyName).toString());

                    } 
                    
                    mTunerPresetItems = items;
                    
                    mSourceListType = SOURCE_LIST_STATUS_TUNER;
                } 
                
                // The tuner control is released after every tuner request, even when the preset
                // list was null, so each tuner selection needs a new control from
                // setSelectedSource.
                mTunerControl.unInit();
                mTunerControl = null;
            }else if(params[0].equalsIgnoreCase(AlarmInfo.SOURCE_FAVORITE) || 
                    params[0].equalsIgnoreCase(AlarmInfo.SOURCE_FAVORITES)){

                SystemFavoriteList favoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
                
                if(favoriteList != null){
                    List<String> items = new ArrayList<String>();
                    for(SystemFavoriteList.Favorite item: favoriteList.getFavoriteList()){
                        items.add( new StringBuffer().append(item.getNo()).append(SPACE).append(item.getItemName()).toString());
                    }
                    mFavoriteListItems = items;
                    mSourceListType = SOURCE_LIST_STATUS_FAVORITE;
                }
            }            
            return null;
        }
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result){
            mGetSourceListTask = null;
        }        
    }
    
    
    /** The m get source list task. */
    private GetSourceListTask mGetSourceListTask;    
    
    /**
     * Gets the source list title.
     * 
     * @return the source list title
     */
    public int getSourceListTitle(){
        // SOURCE_LIST_STATUS_FAVORITES is not matched and gives 0, which is not a string resource.
        switch(mSourceListType){
        case SOURCE_LIST_STATUS_SOURCE:
            return R.string.wd_select_source;
        case SOURCE_LIST_STATUS_TUNER:
            return R.string.wd_select_preset;
        case SOURCE_LIST_STATUS_FAVORITE:
            return R.string.wd_sentence_44;
        default:
            break;
        }
        return 0;
    }
    
    /** The m set alarm listener. */
    private ArrayList<SetAlarmListener> mSetAlarmListener;

    /**
     * Instantiates a new option alarm.
     * 
     * @param context the context
     */
    public OptionAlarm(Context context) {
        super(context);
    }

    /**
     * Instantiates a new option alarm.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public OptionAlarm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    /**
     * Instantiates a new option alarm.
     * 
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public OptionAlarm(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }


    /* (non-Javadoc)
     * @see android.widget.FrameLayout#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // The holder is given the alarm info and this screen before the listener list is created.
        AlarmInstanceHolder.setAlarmInfo(mAlarmInfo);
        AlarmInstanceHolder.setAlarmScreen(this);
        
        // The list must exist before any add, remove or result callback, because all of them lock
        // on it.
        mSetAlarmListener = new ArrayList<SetAlarmListener>();
        
        this.addSetAlarmListener(this);
        
        mOnceSwitch = (Switch)findViewById(R.id.once_switch);
        mOnceSwitch.setOnCheckedChangeListener(this);
        
        mOnceTimeView = initLayout(R.id.btn_once_time,OptionView.ViewType.AlarmTimeSetting);
        mOnceSourceView = initLayout(R.id.btn_once_source,OptionView.ViewType.AlarmSourceList);
        mOnceVolumeView = initLayout(R.id.btn_once_volume,OptionView.ViewType.AlarmVolumeSetting);

        mEverydaySwitch = (Switch)findViewById(R.id.everyday_switch);
        mEverydaySwitch.setOnCheckedChangeListener(this);
        
        setEverydayTimeView(initLayout(R.id.btn_everyday_time,OptionView.ViewType.AlarmTimeSetting));
        setEverydaySourceView(initLayout(R.id.btn_everyday_source,OptionView.ViewType.AlarmSourceList));
        setEverydayVolumeView(initLayout(R.id.btn_everyday_volume,OptionView.ViewType.AlarmVolumeSetting));
    }
    
    /**
     * Inits the layout.
     * 
     * @param id the id
     * @param viewType the view type
     * @return the view
     */
    private View initLayout(int id,final OptionView.ViewType viewType){
       View view = findViewById(id);
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                
                SoundEffect.start(1);
            	
            	if(mIsDemoSystem || mIsDemoHiFi){
            		return;
            	}
            	
                // Once views set mode 0 and everyday views set mode 1; both reset the selected
                // time to the on time before the next screen opens.
                if( view == mOnceTimeView ||
                    view == mOnceSourceView ||
                    view == mOnceVolumeView){
                    LogUtil.d("Once");
                    setSelectedTimeId(R.string.wd_on_time);
                    setCurrentMode(0);
                }else if( view == mEverydayTimeView ||
                          view == mEverydaySourceView ||
                          view == mEverydayVolumeView) {
                    LogUtil.d("Everyday");
                    setSelectedTimeId(R.string.wd_on_time);
                    setCurrentMode(1);
                }
                
                showNext(viewType);
            }
        });
        
        return view;        
    }
    
    /**
     * Adds the set alarm listener.
     * 
     * @param listener the listener
     */
    public void addSetAlarmListener(SetAlarmListener listener){

        synchronized(mSetAlarmListener){
            if(! mSetAlarmListener.contains(listener)){
                mSetAlarmListener.add(listener);

                LogUtil.d("success addSetAlarmListener size : " + mSetAlarmListener.size());
            }
        }
    }   
    
    /**
     * Removes the set alarm listener.
     * 
     * @param listener the listener
     */
    public void removeSetAlarmListener(SetAlarmListener listener){
        synchronized(mSetAlarmListener){
            if(mSetAlarmListener.contains(listener)){
                mSetAlarmListener.remove(listener);
                
                LogUtil.d("success removeSetAlarmListener size : " + mSetAlarmListener.size());
            }
        }
    }
    
    /**
     * Gets the current position.
     * 
     * @return the current position
     */
    public int getCurrentPosition(){
        return mCurrentPosition;
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();
        
        mDlnaManagerCommon = dmc;

        RendererInfo rInfo = mDlnaManagerCommon.getRenderer();
        // With no renderer the screen keeps what it shows.
        if (rInfo == null) {
            return;
        }
        
        ShortcutInfo shortcutInfo = rInfo.getShortcutByFunctionName(1, 1, ALARM);
        // isAVR chooses how volumes are shown: AVR models show a float such as "20.0", others a
        // whole number such as "20".
        isAVR = rInfo.isTypeAvReceiver();
        // The status is requested before the shortcut info sets the alarm type, so on the first
        // refresh it uses the alarm type from the previous refresh, or 0.
        requestAlarmStatus();

        if(shortcutInfo != null &&
           shortcutInfo instanceof AlarmShortcutInfo){

            AlarmShortcutInfo alarmShortcutInfo = (AlarmShortcutInfo)shortcutInfo;
      
            LogUtil.d("alarmShortcutInfo = " + alarmShortcutInfo);
            LogUtil.d("mAlarmInfo = " + mAlarmInfo);
            
            mAlarmInfo.setAvailableClockAdjust(rInfo.isAvailableClockAdjust());

            
            mAlarmInfo.setAlarmType(alarmShortcutInfo.getAlarmType());
    
            boolean onceAlarmVolume   = rInfo.isEnableAlarmVolumeSetting( ElementTag.OnceAlarm );
            boolean onceAlarmOffTime  = rInfo.isEnableAlarmOffTimeSetting( ElementTag.OnceAlarm );
            mAlarmInfo.setOnceAlarmEnableInfo( onceAlarmVolume , onceAlarmOffTime );
    
            boolean everydayAlarmVolume  = rInfo.isEnableAlarmVolumeSetting( ElementTag.EverydayAlarm );
            boolean everydayAlarmOffTime = rInfo.isEnableAlarmOffTimeSetting( ElementTag.EverydayAlarm );
            mAlarmInfo.setEverydayAlarmEnableInfo( everydayAlarmVolume , everydayAlarmOffTime );
            
            mAlarmInfo.setAlarmSourceList(alarmShortcutInfo.getAlarmSourceList());
        }

        
         
        AlarmStatus onceStatus = mAlarmInfo.getOnceAlarmStatus();
        AlarmStatus everydayStatus = mAlarmInfo.getEverydayAlarmStatus();

        // Setting the switch here calls onCheckedChanged, which sends the setting back to the
        // device unless this is a demo model.
        if(onceStatus != null){
            boolean onceSetting = onceStatus.getSetting() == 1 ? true : false;
            mOnceSwitch.setChecked(onceSetting);
        }

        if(everydayStatus != null){

            boolean everydaySetting = everydayStatus.getSetting() == 1 ? true : false;
            mEverydaySwitch.setChecked(everydaySetting);
        }
        
        // Model type -2 marks a demo system and -3 a demo hi-fi; in both cases fixed demo values
        // are shown and clicks and switch changes do nothing.
        int modelType = rInfo.getModelType();
        mIsDemoSystem = modelType == -2 ? true : false;
        mIsDemoHiFi = modelType == -3 ? true : false;
        
        // A device read that failed leaves no stored status, so there is nothing to show.
        if(!mIsDemoSystem && !mIsDemoHiFi && (onceStatus == null || everydayStatus == null)){
            return;
        }
        
       
        String timeValue = "";
        String sourceValue = "";
        float volumeValue = 0.0f ;

        if(mIsDemoSystem || mIsDemoHiFi){
           timeValue = "00:00";
        }else{
           timeValue = mAlarmInfo.getOnceAlarmStatus().getOnTime(); 
        }

/*
     * This function changes the time format.
     * input : time settings and time
        
         In case : If 12 hours selectedd then change to 12hours format 
                 : If 24 hours selected then no change in 24 hours format

     * output : time_setting value 
*/   

    String time12or24 = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        
    LogUtil.d("timeValue = " + timeValue);
    // A null setting is treated as 24-hour, so the device value is only reformatted to two-digit
    // hours, for example "7:30" becomes "07:30".
    if(time12or24 == null || TIME24.equalsIgnoreCase(time12or24)){  //check for 24 hours frormat
        LogUtil.d("TIME24.equalsIgnoreCase(time12or24)");
        // The on time must hold a colon; with no colon timeArray[1] does not exist and the log
        // line below throws ArrayIndexOutOfBoundsException.
        String[] timeArray = timeValue.split(COLON);    
        
        LogUtil.d("timeArray[0] = " + timeArray[0]);    
        LogUtil.d("timeArray[1] = " + timeArray[1]);          
        
        // "FF" in either field is shown as "00" so that Integer.valueOf does not fail on it.
        if(timeArray[0].equals("FF")){
            timeArray[0] = "00";
        }
      
        if(timeArray[1].equals("FF")){
            timeArray[1] = "00";
        }
        
        String hoursTime = String.format("%02d",Integer.valueOf(timeArray[0]));
        String modifiedMins = timeArray[1];        
        LogUtil.d("min = " + modifiedMins);

        timeValue = hoursTime + COLON + modifiedMins;       

        LogUtil.d("timeValue = " + timeValue);         
    }
    else{
        LogUtil.d("!TIME24.equalsIgnoreCase(time12or24)");
        String[] timeArray = timeValue.split(COLON);    
        String  ampm ;
        
        String typPM = "PM";
        String typAM = "AM";
        
        if(timeArray[0].equals("FF")){
            timeArray[0] = "00";
        }
        
        // Hours 12 to 23 give PM and 0 to 11 give AM; an hour of 24 or more divides to 2 and also
        // falls to AM.
        if(Integer.valueOf(timeArray[0]) / 12== 1){
            ampm = typPM;
        }else{
            ampm = typAM;
        }
        
        // The hour is taken modulo 12, so 13:05 shows as "01:05 PM" and 12:30 as "00:30 PM"; the
        // minutes are copied as they are, so "FF" minutes stay "FF" on this path.
        timeValue = String.format("%02d",Integer.valueOf(timeArray[0]) % 12) + COLON + timeArray[1] + SPACE + ampm;
        
        LogUtil.d("time = " + timeValue);
    }
    
        // Only the 12-hour path can still produce "FF:FF" here, and only when the minutes are "FF"
        // and the hour text is unchanged; the 24-hour path has already replaced both fields.
        if(timeValue.equals("FF:FF")){
            
            timeValue = "00:00";
        }
        
        setValue(R.id.once_time_value,timeValue);

        
        if(mIsDemoSystem || mIsDemoHiFi){
            sourceValue = "CD";
         }else{
            sourceValue = mAlarmInfo.getOnceAlarmStatus().getSource(); 
         }
            LogUtil.d("sourceValue = " + sourceValue);

        setValue(R.id.once_source_value,sourceValue);

        if(mIsDemoSystem || mIsDemoHiFi){
            volumeValue = 20;    
        }else{
            volumeValue = mAlarmInfo.getOnceAlarmStatus().getVolume(); 
        }
        
        if(isAVR) {
            setValue(R.id.once_volume_value, Float.toString(volumeValue));
        }
        else {
            setValue(R.id.once_volume_value, Integer.toString((int) volumeValue));
        }
        
        
        if(mIsDemoSystem || mIsDemoHiFi){
            
            timeValue = "00:00";
            
        }else{
            
            timeValue = mAlarmInfo.getEverydayAlarmStatus().getOnTime();
        }       
        
         // This check runs before formatting for the everyday time, so a fully unset "FF:FF" is
         // reset before the split.
         if(timeValue.equals("FF:FF")){
            
             timeValue = "00:00";
         }
/*
 * This function changes the time format.
 * input : time settings and time
    
     In case : If 12 hours selectedd then change to 12hours format 
                : If 24 hours selected then no change in 24 hours format

 * output : time_setting value 
*/

if(time12or24 == null || TIME24.equalsIgnoreCase(time12or24)){  //check for 24 hours frormat
    LogUtil.d("TIME24.equalsIgnoreCase(time12or24)");
    String[] timeArray = timeValue.split(COLON);    
    
    LogUtil.d("12 timeArray[0] = " + timeArray[0]);    
    LogUtil.d("FF timeArray[1] = " + timeArray[1]);          
    
    if(timeArray[0].equals("FF")){
        timeArray[0] = "00";
    }
  
    if(timeArray[1].equals("FF")){
        timeArray[1] = "00";
    }
    
    String hoursTime = String.format("%02d",Integer.valueOf(timeArray[0]));
    String modifiedMins = timeArray[1];
    
    timeValue = hoursTime + COLON + modifiedMins;       

    LogUtil.d("timeValue = " + timeValue);         
}
else{
    String[] timeArray = timeValue.split(COLON);    
    String  ampm ;
    
    String typPM = "PM";
    String typAM = "AM";
    
    // As in the once branch, an "FF" hour is replaced first here; "FF:FF" itself was already
    // turned into "00:00" above.
    if(timeArray[0].equals("FF")){
        timeArray[0] = "00";
    }
    
    if(Integer.valueOf(timeArray[0]) / 12== 1){
        ampm = typPM;
    }else{
        ampm = typAM;
    }
    
    // Worked example: "18:45" becomes "06:45 PM" and "00:10" becomes "00:10 AM".
    timeValue = String.format("%02d",Integer.valueOf(timeArray[0]) % 12) + COLON + timeArray[1] + SPACE + ampm;
}       

        setValue (R.id.everyday_time_value,timeValue);
        
        if(mIsDemoSystem || mIsDemoHiFi){
            sourceValue = "CD";         
        }
        else
        {
            sourceValue = mAlarmInfo.getEverydayAlarmStatus().getSource();
        }        
        
        setValue (R.id.everyday_source_value,sourceValue);
        
        if(mIsDemoSystem || mIsDemoHiFi){
            volumeValue = 20;    
        }
        else
        {
            volumeValue = mAlarmInfo.getEverydayAlarmStatus().getVolume();
        }        

        if(isAVR) {
            setValue (R.id.everyday_volume_value,Float.toString(volumeValue));
        }
        else {
            setValue (R.id.everyday_volume_value,Integer.toString((int)volumeValue));
        }
        
    }
    
    /**
     * Sets the value.
     * 
     * @param resourceId the resource id
     * @param value the value
     */
    private void setValue(int resourceId,String value){
        ((TextView)findViewById(resourceId)).setText(value);
    }
    
    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.option.OptionView.OptionViewBase#onPaused()
     */
    @Override
    public void onPaused() {
        // This screen stops getting set-alarm results while paused; the adapter held for the
        // source list is also released.
        removeSetAlarmListener(this);
        
        AlarmAdapter adapter = AlarmInstanceHolder.getSourceAdapter();
        
        if(adapter != null){
            adapter.uninit();
        }
    }    
    
    
    /**
     * Request alarm status.
     */
    @SuppressLint("SimpleDateFormat")
    private void requestAlarmStatus(){ 
        
        LogUtil.d("mAlarmInfo = " + mAlarmInfo);
        if(mAlarmInfo != null){
        
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            int alarmType = mAlarmInfo.getAlarmType();
            
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }           
     		
            // Type 0 reads the once alarm and type 1 the everyday alarm, each after a 250 ms
            // pause.
            AlarmStatus onceStatus = homeControl.getAlarmStatus(alarmType,0);
            
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }            
            
            AlarmStatus everydayStatus = homeControl.getAlarmStatus(alarmType, 1);            
            
            LogUtil.d("mAlarmInfo.getAvailableClockAdjust = " + mAlarmInfo.getAvailableClockAdjust());
            // A null status from getAlarmStatus is skipped here; the checks further down decide
            // whether it is stored.
            LogUtil.d("Alarm:onceStatus.getOnTime().equals(XX:XX)" + (onceStatus != null ? onceStatus.getOnTime() : null));
            
            // an unset clock is reported as XX:XX, so set it to the current time and read again
            if ((onceStatus != null && onceStatus.getOnTime().equals("XX:XX")) || (everydayStatus != null && everydayStatus.getOnTime().equals("XX:XX")))
            {
                LogUtil.d("Alarm:onceStatus.getOnTime().equals(XX:XX)" + (onceStatus != null ? onceStatus.getOnTime() : null));
                   
                Date currentTime = new Date();
                // The clock is sent as hours, minutes and seconds in 24-hour form with no
                // separators, for example "073005".
                SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                LogUtil.d("sdf = " + sdf);

                String curTime = sdf.format(currentTime);
                
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                // After the clock is set, both statuses are read again so that the stored values
                // come from the adjusted device.
                homeControl.setClockAdjust(curTime);
                
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }            
                
                onceStatus = homeControl.getAlarmStatus(alarmType,0);
                
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }            
                
                everydayStatus = homeControl.getAlarmStatus(alarmType, 1);
                
            }

            if(onceStatus != null){
                
                mAlarmInfo.setOnceAlarmStatus(onceStatus);
                
                // A volume of -999 is turned into an empty string rather than a number; otherwise
                // the value is cut at the decimal point, so 12.5 becomes "12" and -40.0 becomes
                // "-40".
                String onceVolume = onceStatus.getVolume() == -999f ? "":String.valueOf(onceStatus.getVolume()); 

                // The dot is escaped because split takes a regular expression; an unescaped "."
                // would match every character and leave an empty array.
                String[] onceVolumes = onceVolume.split("\\.");
                
                if(onceVolumes.length > 1){
                    onceVolume = onceVolumes[0];
                }

                mAlarmInfo.setOnceVolume(onceVolume);
            }
            
            if(everydayStatus != null){
                mAlarmInfo.setEverydayAlarmStatus(everydayStatus);
                
                // Same rule as the once volume: -999 gives an empty string, and any fraction is
                // dropped, so 35.0 is stored as "35".
                String everydayVolume = everydayStatus.getVolume() == -999f ? "" : String.valueOf(everydayStatus.getVolume()); 
                String[] everydayVolumes = everydayVolume.split("\\.");
                
                if(everydayVolumes.length > 1){
                    everydayVolume = everydayVolumes[0];
                }
                
                mAlarmInfo.setEverydayVolume(everydayVolume);
            }
        }
    }

    
    /** The m once source view. */
    private View mOnceSourceView;
    
    /** The m once time view. */
    private View mOnceTimeView;
    
    /** The m once volume view. */
    private View mOnceVolumeView;
    
    /** The m once switch. */
    private Switch mOnceSwitch;
    
    /** The m everyday switch. */
    private Switch mEverydaySwitch;
    
    /** The is avr. */
    private boolean isAVR;

    /** The is demo system. */
    private boolean mIsDemoSystem = false;
    
    /** The is demo hi fi. */
    private boolean mIsDemoHiFi = false;
    
    /**
     * Gets the source list type.
     * 
     * @return the source list type
     */
    public int getSourceListType(){
        return mSourceListType;
    }
    
    /**
     * Sets the checks if is time source set.
     * 
     * @param isTimeSet the new checks if is time source set
     */
    public void setIsTimeSourceSet(boolean isTimeSet){
        mIsTimeSet = isTimeSet;
    }
    
    /**
     * Gets the checks if is time source set.
     * 
     * @return the checks if is time source set
     */
    public boolean getIsTimeSourceSet(){
        return mIsTimeSet;
    }
    
    /**
     * Sets the current mode.
     * 
     * @param mode the new current mode
     */
    public void setCurrentMode(int mode){
        mCurrentMode = mode;
    }
    
    /**
     * Gets the current mode.
     * 
     * @return the current mode
     */
    public int getCurrentMode(){
        return mCurrentMode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {                
        
        SoundEffect.start(1);    	
        
    	if(mIsDemoSystem || mIsDemoHiFi){
    		return;
    	}  

        switch(v.getId()){
        default:
            break;
        }
    }
    
    /**
     * Sets the alarm.
     */
    public void setAlarm(){
        mIsFromThis = true;
        mAlarmInfo.setAlarm(mCurrentMode);
    }
    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.SetAlarmListener#onSetAlarmResultObtained(int)
     */
    @Override
    public void onSetAlarmResultObtained(int result) {
        LogUtil.IN();
        if(mIsFromThis){
            // Result 2 shows the no-clock dialog; any other result refreshes the screen. Results
            // are handled only for requests started from this screen.
            if(result != 2){   
                mIsTimeSet = false;
                refresh(mDlnaManagerCommon);
            }
            else
            {
                showNGDialog(result);
            }
            
            mIsFromThis = false;
        }
    }
    
    /**
     * Sets the selected time id.
     * 
     * @param resourceId the new selected time id
     */
    public void setSelectedTimeId(int resourceId){
        mSelectedTimeId = resourceId;
    }
    
    /**
     * Gets the selected time id.
     * 
     * @return the selected time id
     */
    public int getSelectedTimeId(){
        return mSelectedTimeId;
    }
    
    /**
     * Sets the selected source.
     * 
     * @param source the new selected source
     */
    public void setSelectedSource(String source){

        // A running list load makes a new request return at once, before the alarm source is
        // changed, so the newer selection is dropped.
        if(mGetSourceListTask != null){
            if(mGetSourceListTask.getStatus()==AsyncTask.Status.RUNNING){
                return;
            }else{
                mGetSourceListTask.cancel(false);
                mGetSourceListTask = null;
            }
        }
        
        // The chosen source is written into the alarm status for the current mode, 0 for once and
        // anything else for everyday, before the list is loaded.
        if(mCurrentMode == 0){
            mAlarmInfo.getOnceAlarmStatus().setSource(source);
        }else{
            mAlarmInfo.getEverydayAlarmStatus().setSource(source);
        }
        
        if(source.equalsIgnoreCase(AlarmInfo.SOURCE_TUNER)){
                 
            // Only the tuner source needs a tuner control; every listener callback is empty
            // because only the preset list is read from it.
            mTunerControl = mDlnaManagerCommon.createTunerControl(new TunerListener(){
    
                @Override
                public void onDRCStatusObtained(DABSettingStatus status) {}
                @Override
                public void onErrorOccured(String error) {}
                @Override
                public void onNotify(int error, int result) {}
                @Override
                public void onNotify(int error, String presetNo) {}
                @Override
                public void onNotify(int result, boolean direct) {}
                @Override
                public void onResultFrequencyDirect(boolean direct, int result, String freq) {}
                @Override
                public void onResultFrequencyDirectHdRadio(boolean direct, int result, String freq) {}
                @Override
                public void onResultFrequencyDirectSirius(boolean direct, int result, String freq) {}
                @Override
                public void onResultFrequencyDirectXm(boolean direct, int result, String freq) {}
                @Override
                public void onStationOrderStatusObtained(DABSettingStatus status) {}
                @Override
                public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerHdRadioStatus) {}
                @Override
                public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerSiriusStatus) {}
                @Override
                public void onTunerStatusObtained(AbsTunerStatus status) {}
                @Override
                public void onTunerXmStatusObtained(TunerXmStatus tunerXmStatus) {}
            });
        }
        
        mGetSourceListTask = new GetSourceListTask();
        mGetSourceListTask.execute(source);
    }
        
    
    /**
     * Show ng dialog.
     * 
     * @param dataResult the data result
     */
    public void showNGDialog(int dataResult) {
        
        DialogInterface.OnClickListener mOnClickLeftListener;
        DialogInterface.OnClickListener mOnClickRightListener;
        
        mDialog = new DialogManager(getContext());
        
        mOnClickLeftListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
              SoundEffect.start(1);
                HomeStatusHolder.setFunctionExecuting(false);
            }
        };
        mOnClickRightListener = new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
              SoundEffect.start(1);
                HomeStatusHolder.setFunctionExecuting(false);
            }
        };
        
        if(dataResult == 2){
            // Both branches show the same alert; they differ only in the button listener, and
            // mIsTimeSet is cleared in the first.
            if(mIsTimeSet){
                mDialog.createAlertDialog(DialogManager.Alert.ALERT_SET_ALARM_NOCLOCK, mOnClickLeftListener);
                mIsTimeSet = false;
            }else{
                mDialog.createAlertDialog(DialogManager.Alert.ALERT_SET_ALARM_NOCLOCK, mOnClickRightListener);
            }
        }
        
        // For any result other than 2 no alert is created, and the dialog is shown as it is.
        mDialog.show();
        SoundEffect.start(1);    
    }
    
    /** The m dialog. */
    private DialogManager mDialog;
    
    /**
     * Gets the favorite list items.
     * 
     * @return the favorite list items
     */
    public List<String> getFavoriteListItems() {
        return mFavoriteListItems;
    }
    
    /**
     * Gets the tuner preset items.
     * 
     * @return the tuner preset items
     */
    public List<String> getTunerPresetItems() {
        return mTunerPresetItems;
    }

    /**
     * Sets the back button.
     * 
     * @param imageView the new back button
     */
    public void setBackButton(ImageView imageView) {
        mBackButton = imageView;
        mBackButton.setOnClickListener(this);
    }

    /**
     * Sets the everyday source view.
     * 
     * @param view the new everyday source view
     */
    public void setEverydaySourceView(View view) {
       mEverydaySourceView = view;
        
    }
    
    /**
     * Gets the everyday source view.
     * 
     * @return the everyday source view
     */
    public View getEverydaySourceView(){
        return mEverydaySourceView;
    }
    
    /**
     * Gets the everyday time view.
     * 
     * @return the everyday time view
     */
    public View getEverydayTimeView() {
        return mEverydayTimeView;
    }

    /**
     * Sets the everyday time view.
     * 
     * @param view the new everyday time view
     */
    public void setEverydayTimeView(View view) {
        mEverydayTimeView = view;
    }
    
    /**
     * Gets the everyday volume view.
     * 
     * @return the everyday volume view
     */
    public View getEverydayVolumeView(){
        return mEverydayVolumeView;
    }

    /**
     * Sets the everyday volume view.
     * 
     * @param volumeView the new everyday volume view
     */
    public void setEverydayVolumeView(View volumeView) {
        mEverydayVolumeView = volumeView;
    }

    /**
     * Sets the favorite list items.
     */
    public void setFavoriteListItems() {
        
        SystemFavoriteList systemFavoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
        
        if(systemFavoriteList != null){
            List<String> items = new ArrayList<String>();
            
            for(SystemFavoriteList.Favorite item : systemFavoriteList.getFavoriteList()){
                items.add(new StringBuffer().append(item.getNo()).append(SPACE).append(item.getItemName()).toString());
            }
            mFavoriteListItems = items;
        }
    }
    
    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.option.OptionView#getTitleString()
     */
    @Override
    public String getTitleString() {
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.option.OptionView#getTitleStringId()
     */
    @Override
    public int getTitleStringId() {
        return R.string.wd_alarm;
    }
    
    /**
     * Do set alarm setting.
     * 
     * @param alarmKind the alarm kind
     * @param setting the setting
     */
    private void doSetAlarmSetting(int alarmKind,int setting){

		if(mIsDemoSystem || mIsDemoHiFi){
			return;
		}
		
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
        AlarmStatus alarmStatus = null;
        String volume = "";
        
        if(alarmKind == 0){
        	alarmStatus = mAlarmInfo.getOnceAlarmStatus();
        	volume = mAlarmInfo.getOnceVolume();
        }else{
            alarmStatus = mAlarmInfo.getEverydayAlarmStatus();
        	volume = mAlarmInfo.getEverydayVolume();
        }
        
        // The local status is updated before sending, so the screen keeps the new setting even if
        // the device rejects it.
        alarmStatus.setSetting(setting);
        
        homeControl.setAlarm(
                alarmStatus.getType(), // static alarm type.
                alarmKind,
                setting,
                alarmStatus.getOnTime(),
                alarmStatus.getOffTime(),
                alarmStatus.getSource(),
                alarmStatus.getSourceOption(),
                volume);
    }
    
    /* (non-Javadoc)
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        SoundEffect.start(1);        
    	
        // Any button other than the once switch is treated as the everyday switch.
        if(buttonView == mOnceSwitch){
            if(isChecked){
                doSetAlarmSetting(0,1);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Alarm", "Once", 0);
            }else{
                doSetAlarmSetting(0,0);
            }
        }else{
            if(isChecked){
                doSetAlarmSetting(1,1);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Alarm", "Everyday", 0);
            }else{
                doSetAlarmSetting(1,0);
            }
        }
    }
}
