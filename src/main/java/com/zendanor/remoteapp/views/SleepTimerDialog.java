/*
 * Lets the user choose a sleep timer on the connected renderer, shows the minutes left while one
 * runs, and cancels it. Binding the service creates the home control, picks which set buttons to
 * show, fills the chooser rows and reads the current status. Status changes pushed through
 * onSleepTimerChanged and a 60 s poll both feed updateView, which switches between the chooser and
 * the countdown. Each command disables the buttons until a one-shot unlock timer fires. Both
 * timers are static, so their start times survive onStop and onStart, and a reopened dialog
 * resumes the lock and the poll phase where they left off.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SleepTimerDialog extends CommonDialog implements View.OnClickListener {

    /**
     * ユーザーのボタン操作によるコマンド連打を抑止するためのアンロックまでの遅延時間（ミリ秒）。
     */
    private static final long BUTTON_UNLOCK_MSEC = 6000;

    /**
     * Lock time used instead when the renderer's API version is 200 or more; onBindService makes
     * the choice.
     */
    private static final long FY12_BUTTON_UNLOCK_MSEC = 250;

    /**
     * スリープタイマーの残り分数情報をサーバーから取得する間隔（ミリ秒）。
     */
    private static final long POLLING_INTERVAL_MSEC = 60000;

    /**
     * SimpleCursorAdapter needs an "_id" column, and onClick reads that column back through
     * BaseColumns._ID as the value it sends to the renderer.
     */
    private static final String[] CURSOR_COLUMNS = { "_id", "_display_name" };

    /**
     * Created in onCreate with onCommonListener, whose bind and unbind callbacks drive setup and
     * teardown.
     */
    private DlnaManagerCommon mManagerCommon;
    /**
     * Exists only from onBindService until unbind or onStop, so every use checks it for null
     * first.
     */
    private HomeControl mHomeControl;

    /**
     * Holds an empty placeholder from onCreate until onBindService swaps in the real rows, where
     * the row with id i sits at position i - 1.
     */
    private MatrixCursor mCursor;
    private SimpleCursorAdapter mAdapter;

    /**
     * Set when a poll reads 0 minutes, so the countdown stays visible instead of falling back to
     * the chooser; a pushed change or the cancel button clears it.
     */
    private boolean mCountdownFinished;

    /**
     * Static, so the timer is shared by every instance and outlives each dialog; onCreate
     * re-points it at the newest dialog's handler and runnable.
     */
    private static PollingTimer sCountdownTimer = new CyclicPollingTimer().setInterval(POLLING_INTERVAL_MSEC);
    /**
     * Locks the command buttons after each command; each bind sets its interval to 250 or 6000 ms.
     */
    private static PollingTimer sButtonUnlockTimer = new UndelayedPollingTimer();
    /**
     * Recreated in each onStart; shown while a command or the first status read is pending, and
     * hidden after that read or by the unlock task.
     */
    private TransparentProgressDialog mBusyDisplay;

    private CommonListener onCommonListener = new CommonListener() {
        // Runs once the service is bound: creates the home control with onHomeListener, sets the
        // lock time from the API version, shows one of the two button layouts, fills the chooser
        // and reads the current status off the UI thread.
        @Override
        public void onBindService() {
            LogUtil.IN();

            mHomeControl = mManagerCommon.createHomeControl(onHomeListener);

            RendererInfo rendererInfo = mManagerCommon.getRenderer();
            boolean isFY12 = rendererInfo != null && rendererInfo.getApiVersion() >= 200;
            LogUtil.d("isFY12 : " + isFY12);
            if (isFY12) {
                sButtonUnlockTimer.setInterval(FY12_BUTTON_UNLOCK_MSEC);
            } else {
                sButtonUnlockTimer.setInterval(BUTTON_UNLOCK_MSEC);
            }

            // Renderers with an all-zone sleep timer get the MainZone and AllZone buttons in place
            // of the single set button.
            if ((rendererInfo != null) && (rendererInfo.hasAllZoneSleepTimer())) {
                findViewById(R.id.sleep_timer_MainZone_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sleep_timer_AllZone_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sleep_timer_set_button).setVisibility(View.GONE);
            } else {
                findViewById(R.id.sleep_timer_MainZone_button).setVisibility(View.GONE);
                findViewById(R.id.sleep_timer_AllZone_button).setVisibility(View.GONE);
                findViewById(R.id.sleep_timer_set_button).setVisibility(View.VISIBLE);
            }

            // The array must hold at least 12 entries for AV receivers and 9 for other renderers,
            // or the row building below throws.
            final String[] str = getContext().getResources().getStringArray(R.array.sleep_timer_chooser_items);

            // AV receivers get 12 chooser rows, other renderers 9, each row id being its 1-based
            // position in sleep_timer_chooser_items.
            if (rendererInfo != null && rendererInfo.isTypeAvReceiver()) {
                MatrixCursor c = new MatrixCursor(CURSOR_COLUMNS, 12);
                c.addRow(new Object[] { 1, str[0] });
                c.addRow(new Object[] { 2, str[1] });
                c.addRow(new Object[] { 3, str[2] });
                c.addRow(new Object[] { 4, str[3] });
                c.addRow(new Object[] { 5, str[4] });
                c.addRow(new Object[] { 6, str[5] });
                c.addRow(new Object[] { 7, str[6] });
                c.addRow(new Object[] { 8, str[7] });
                c.addRow(new Object[] { 9, str[8] });
                c.addRow(new Object[] { 10, str[9] });
                c.addRow(new Object[] { 11, str[10] });
                c.addRow(new Object[] { 12, str[11] });
                mCursor = c;
            } else {
                MatrixCursor c = new MatrixCursor(CURSOR_COLUMNS, 9);
                c.addRow(new Object[] { 1, str[0] });
                c.addRow(new Object[] { 2, str[1] });
                c.addRow(new Object[] { 3, str[2] });
                c.addRow(new Object[] { 4, str[3] });
                c.addRow(new Object[] { 5, str[4] });
                c.addRow(new Object[] { 6, str[5] });
                c.addRow(new Object[] { 7, str[6] });
                c.addRow(new Object[] { 8, str[7] });
                c.addRow(new Object[] { 9, str[8] });
                mCursor = c;
            }

            // changeCursor closes the cursor it replaces, including the empty placeholder from
            // onCreate.
            mAdapter.changeCursor(mCursor);
            mAdapter.notifyDataSetChanged();

            if (mHomeControl != null) {
                AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

                    @Override
                    protected void onPreExecute() {
                        mBusyDisplay.show();
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Checked again because unbind may release the control before the
                        // background read runs.
                        return (mHomeControl != null) ? mHomeControl.getSleepTimerStatus() : null;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        if (result != null) {
                            int min = result;
                            updateView(min);

                            // A non-zero result means a timer is already running on the renderer;
                            // start(true) resumes the poll on the phase kept from an earlier
                            // start, or waits a full 60 s if none was kept.
                            if (min != 0) {
                                sCountdownTimer.start(true);
                            }

                            mBusyDisplay.hide();
                        }
                    }
                };
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        @Override
        public void onUnbindService() {
            LogUtil.IN();
            if (sCountdownTimer.isRunning()) {
                sCountdownTimer.stop(true);
            }

            // onStop may already have released the control, hence the null check.
            if (mHomeControl != null) {
                mHomeControl.unInit();
                mHomeControl = null;
            }
        }

        @Override
        public void onConnectionTimeout(int errType) {

        }

        @Override
        public void onRendererConnectionChanged(boolean noticeType) {

        }
    };

    /**
     * Only onSleepTimerChanged acts; every other callback here is empty.
     */
    private HomeListener onHomeListener = new HomeListener() {
        @Override
        public void onAudioDelayChanged(int value) {

        }

        @Override
        public void onZoneNameChanged(int zone, String name) {

        }

        @Override
        public void onMuteChanged(int zone, boolean mute) {

        }

        @Override
        public void onDigitalOutChanged(final boolean isSelectedCoaxialOut) {

        }

        @Override
        public void onInputFunctionSelected(int zone, String func) {

        }

        @Override
        public void onRestorerModeChanged(final int sw) {

        }

        @Override
        public void onVolumeChanged(int zone, float vol) {

        }

        @Override
        public void onVolumeDispChanged(int type, int mode) {

        }

        @Override
        public void onVolumeLimitChanged(int type, float limit) {

        }

        @Override
        public void onPowerChanged(int zone, int status) {

        }

        @Override
        public void onQuickSelectNameChanged(int selectID, String afterName) {

        }

        @Override
        public void onQuickSelectNameChangedSource(int selectID, String afterName) {

        }

        @Override
        public void onSourceRenameChanged(String name, String listId) {

        }

        @Override
        public void onSleepTimerChanged(int min) {
            LogUtil.d("minute=" + min);
            if (min > 0) {
                sCountdownTimer.start(false);
            } else if (sCountdownTimer.isRunning()) {
                sCountdownTimer.stop(false);
            }

            // A pushed value overrides an earlier poll that saw 0, so a pushed 0 brings the
            // chooser back.
            mCountdownFinished = false;

            updateView(min);
        }

        @Override
        public void onAudioDelayChangedVer2(int[] nParament, int[] nParament2) {

        }

        @Override
        public void onAllZoneStereoZonesChanged(String tuner) {

        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String tuner) {

        }

        @Override
        public void onAllZoneStereoStatusChanged(String tuner) {

        }

        @Override
        public void onSurroundChanged(String surround) {

        }

        @Override
        public void onMdaxChanged(int mdax) {

        }

        @Override
        public void onCinemaEqChanged(int cinemaEq) {

        }

        @Override
        public void onVolumeStateChanged(int zone, int status) {

        }

        @Override
        public void onSoundModeListChanged(String list) {

        }

        @Override
        public void onAllZoneStereoValueChanged(String value) {

        }

        @Override
        public void onCommandFinished(int type) {

        }

        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus status) {

        }
    };

    public SleepTimerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sleep_timer);

        // Only creates the manager; binding waits for onStart.
        mManagerCommon = new DlnaManagerCommon(getContext(), onCommonListener);

        {
            TextView tv = (TextView) findViewById(R.id.list_popup_title);
            tv.setText(R.string.setup_sleep_timer);
        }

        findViewById(R.id.sleep_timer_set_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_MainZone_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_AllZone_button).setOnClickListener(this);
        findViewById(R.id.sleep_timer_cancel_button).setOnClickListener(this);

        // An empty cursor lets the adapter be built before the service is bound.
        if (mCursor == null) {
            mCursor = new MatrixCursor(CURSOR_COLUMNS, 0);
        }

        mAdapter = new SimpleCursorAdapter(getContext(), R.layout.home_sleeptimer_item, mCursor,
                new String[] { "_display_name" }, new int[] { android.R.id.text1 });

        ListView lv = (ListView) findViewById(R.id.sleep_timer_chooser_list);
        lv.setAdapter(mAdapter);
        lv.setScrollingCacheEnabled(false);
        // Checks and scrolls to the first row, so the list starts with one item chosen for onClick
        // to read.
        selectOffState(lv);

        // Play the app's click sound when an item is chosen.
        lv.setOnItemClickListener((parent, view, position, id) -> {
            SoundEffect.start(1);
        });

        // Created on the UI thread running onCreate, so ticks from the background Timer threads
        // are posted back here and the runnables can touch views.
        Handler handler = new Handler();
        sCountdownTimer.prepareToUse(handler, mPollingTask);
        sButtonUnlockTimer.prepareToUse(handler, mButtonUnlockTask);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (mBusyDisplay != null) {
            mBusyDisplay.dismiss();
            mBusyDisplay = null;
        }
        mBusyDisplay = new TransparentProgressDialog(getContext());
        mBusyDisplay.setCancelable(false);

        mManagerCommon.bindService();

        // A lock started before the last onStop is still pending, so the buttons are disabled
        // again and the lock resumes for only its remaining time; for example, reopened 4000 ms
        // into a 6000 ms lock, they unlock 2000 ms later, and after 6000 ms or more they unlock at
        // once.
        if (sButtonUnlockTimer.isSuspended()) {
            setCommandButtonsEnabled(false);
            sButtonUnlockTimer.start(true);
        }
    }

    @Override
    protected void onStop() {
        if (sButtonUnlockTimer.isRunning()) {
            sButtonUnlockTimer.stop(true);
        }

        mBusyDisplay.dismiss();

        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        mManagerCommon.unbindService();

        super.onStop();
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        super.refresh(manager);
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        final int id = v.getId();

        // The set and MainZone buttons both send the chosen row to the main zone.
        if (id == R.id.sleep_timer_set_button || id == R.id.sleep_timer_MainZone_button) {
            ListView lv = (ListView) findViewById(R.id.sleep_timer_chooser_list);

            // If several rows are checked, the last id in the array wins; nothing is sent while
            // the lock runs or before the control exists.
            long[] ids = lv.getCheckedItemIds();
            // Row ids start at 1, so the cursor position is id - 1.
            if (ids != null && ids.length != 0 && mHomeControl != null && !isButtonLocked()
                    && mCursor.moveToPosition((int) ids[ids.length - 1] - 1)) {
                // The value sent is the row's id: the third row has id 3, sits at position 2 and
                // sends 3.
                int min = mCursor.getInt(mCursor.getColumnIndex(BaseColumns._ID));
                LogUtil.d(" Hoshino    start sleep timer" + min );

                if (min != 0) {
                    // Stays up until the unlock task hides it.
                    mBusyDisplay.show();

                    mHomeControl.setSleepTimer(min);

                    setCommandButtonsEnabled(false);
                    sButtonUnlockTimer.start(false);

                    LogUtil.d("start sleep timer");
                }
            }

        } else if (id == R.id.sleep_timer_cancel_button) {
            // The renderer already reported 0 minutes, so only the local view returns to the
            // chooser and nothing is sent.
            if (mCountdownFinished) {
                mCountdownFinished = false;
                updateView(0);

            } else if (mHomeControl != null && !isButtonLocked()) {
                mBusyDisplay.show();

                RendererInfo rendererInfo = mManagerCommon.getRenderer();
                // Renderers with an all-zone sleep timer are cancelled through the all-zone
                // command.
                if (rendererInfo != null && rendererInfo.hasAllZoneSleepTimer()) {
                    mHomeControl.setAllZoneSleepTimer(0);
                } else {
                    mHomeControl.setSleepTimer(0);
                }

                setCommandButtonsEnabled(false);
                sButtonUnlockTimer.start(false);

                LogUtil.d("stop sleep timer");
            }

        } else if(id == R.id.list_popup_close) {
            dismiss();

        } else if (id == R.id.sleep_timer_AllZone_button) {
            ListView lv = (ListView) findViewById(R.id.sleep_timer_chooser_list);

            long[] ids = lv.getCheckedItemIds();
            if (ids != null && ids.length != 0 && mHomeControl != null && !isButtonLocked()
                    && mCursor.moveToPosition((int) ids[ids.length - 1] - 1)) {
                int min = mCursor.getInt(mCursor.getColumnIndex(BaseColumns._ID));

                if (min != 0) {
                    mBusyDisplay.show();

                    mHomeControl.setAllZoneSleepTimer(min);

                    // Disables the all-zone button set, the same set the unlock task re-enables
                    // for such renderers.
                    setCommandAllZoneButtonsEnabled(false);
                    sButtonUnlockTimer.start(false);

                    LogUtil.d("start AllZone sleep timer");
                }
            }
        }
    }

    private final Runnable mPollingTask = new Runnable() {
        // Runs on the handler's thread at each poll tick, reads the minutes left on the thread
        // pool, and applies them back on the UI thread.
        @Override
        public void run() {
            LogUtil.d("Polling sleep timer...");
            if (mHomeControl != null) {
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return (mHomeControl != null) ? mHomeControl.getSleepTimerStatus() : null;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // A dialog stopped while the status was read has no renderer left to show.
                        if (result == null || mHomeControl == null) {
                            return;
                        }
                        int min = result;

                        // Zero keeps the countdown view up, showing 0, until the user presses
                        // cancel.
                        if (min == 0) {
                            mCountdownFinished = true;
                        }

                        LogUtil.d("Server sleeps after " + min + " min.");
                        updateView(min);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    };

    private final Runnable mButtonUnlockTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.IN();

            sButtonUnlockTimer.stop(false);

            RendererInfo rendererInfo = mManagerCommon.getRenderer();
            if ((rendererInfo != null) && (rendererInfo.hasAllZoneSleepTimer())) {
                setCommandAllZoneButtonsEnabled(true);
            } else {
                setCommandButtonsEnabled(true);
            }

            if (mBusyDisplay != null) {
                mBusyDisplay.hide();
            }
        }
    };

    /**
     * The buttons count as locked for as long as the unlock timer is scheduled.
     */
    private static boolean isButtonLocked() {
        return sButtonUnlockTimer.isRunning();
    }

    /**
     * A negative value, or 0 before any poll saw the timer end, shows the chooser reset to its
     * first row; any other value shows the countdown, so 15 shows the plural text for 15, and 0
     * with mCountdownFinished set shows the text for 0.
     */
    private void updateView(int min) {
        View chooser = findViewById(R.id.sleep_timer_chooser);
        View countdown = findViewById(R.id.sleep_timer_cowntdown);

        if ((min == 0 && !mCountdownFinished) || min < 0) {
            chooser.setVisibility(View.VISIBLE);
            countdown.setVisibility(View.GONE);
            selectOffState((ListView) chooser.findViewById(R.id.sleep_timer_chooser_list));

        } else {
            TextView countdownText = (TextView) findViewById(R.id.sleep_timer_countdown_text);
            countdownText.setText(getContext().getResources().getQuantityString(R.plurals.sleep_timer_countdown_count,
                    min, min));

            chooser.setVisibility(View.GONE);
            countdown.setVisibility(View.VISIBLE);

            // Disable countdown view in demo mode (model type -2).
            boolean isDemoMode = mManagerCommon.getRenderer().getModelType() == -2;
            findViewById(R.id.sleep_timer_countdown_text).setEnabled(!isDemoMode);
            findViewById(R.id.sleep_timer_demo_mode_indicator).setVisibility(
                    isDemoMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Used for renderers without an all-zone timer; the MainZone and AllZone buttons are left as
     * they are.
     */
    private void setCommandButtonsEnabled(boolean enabled) {
        LogUtil.d("enabled=" + enabled);
        findViewById(R.id.sleep_timer_set_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_cancel_button).setEnabled(enabled);
    }

    /**
     * The all-zone counterpart: it covers both zone buttons and cancel, but not the single set
     * button.
     */
    private void setCommandAllZoneButtonsEnabled(boolean enabled) {
        LogUtil.d("enabled=" + enabled);
        findViewById(R.id.sleep_timer_MainZone_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_AllZone_button).setEnabled(enabled);
        findViewById(R.id.sleep_timer_cancel_button).setEnabled(enabled);
    }

    /**
     * Used when the dialog is created and whenever the chooser reappears.
     */
    private void selectOffState(ListView lv) {
        lv.setItemChecked(0, true);
        lv.setSelection(0);
    }

    /**
     * Wraps a java.util.Timer that posts a Runnable to a Handler at a fixed period, while mStarted
     * records the last fresh start so a stopped timer can later resume on schedule. prepareToUse
     * and setInterval must be called before start. isRunning means a Timer is scheduled, and
     * isSuspended means a start time is still kept.
     */
    private static abstract class PollingTimer {
        /**
         * Set only by start(false) and cleared by stop(false).
         */
        protected Calendar mStarted;
        protected long mInterval;

        private Handler mHandler;
        private Runnable mRunnable;
        private Timer mTimer;

        public void prepareToUse(Handler handler, Runnable runnable) {
            mHandler = handler;
            mRunnable = runnable;
        }

        public PollingTimer setInterval(long ms) {
            mInterval = ms;
            return this;
        }

        /**
         * With force false, the first run waits one full interval and now is recorded as the
         * start; with force true, the recorded start is kept and, if there is one, the subclass
         * shortens the first delay by the time elapsed since then.
         */
        public void start(boolean force) {
            long initialDelay = getDefaultInitialDelay();

            if (force && mStarted != null) {
                long elapsed = Calendar.getInstance().getTimeInMillis() - mStarted.getTimeInMillis();
                initialDelay = getInitialDelayOnResume(elapsed);
            }

            // Cancelling first means a restart never leaves two schedules posting the same
            // runnable.
            if (mTimer != null) {
                mTimer.cancel();
            }

            mTimer = new Timer(true);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, and posting moves the work to
                    // the handler's thread.
                    mHandler.post(mRunnable);
                }
            };
            // The first run comes after initialDelay, then one every mInterval ms, using Timer's
            // fixed-delay scheduling.
            mTimer.schedule(task, initialDelay, mInterval);

            if (!force) {
                mStarted = Calendar.getInstance();
            }
        }

        /**
         * With keepInfo true, the start time stays so a later start(true) can resume; with false,
         * it is forgotten.
         */
        public void stop(boolean keepInfo) {
            mTimer.cancel();
            mTimer = null;

            if (!keepInfo) {
                mStarted = null;
            }
        }

        public boolean isRunning() {
            return mTimer != null;
        }

        /**
         * True from a fresh start until stop(false), even while no Timer is scheduled.
         */
        public boolean isSuspended() {
            return mStarted != null;
        }

        /**
         * {@code start(false)}が呼び出された時に使用する初回実行までの待ち時間を取得します。
         *
         * @return ミリ秒単位の待ち時間
         */
        protected long getDefaultInitialDelay() {
            return mInterval;
        }

        /**
         * 停止していたタイマーを{@code start(true)}で再開する際に使用する初回実行までの待ち時間を取得します。
         *
         * @param elapsed 開始から現在までの経過時間（ミリ秒単位）
         * @return ミリ秒単位の待ち時間
         */
        protected abstract long getInitialDelayOnResume(long elapsed);
    }

    private static class UndelayedPollingTimer extends PollingTimer {
        /**
         * For example, a 6000 ms interval resumed 4000 ms after its start waits 2000 ms, and
         * resumed after 7000 ms it runs at once because the delay cannot drop below 0.
         */
        @Override
        protected long getInitialDelayOnResume(long elapsed) {
            // 依頼された時点から何も実行せずに時間だけ経っていた場合にすぐに実行する。
            return Math.max(0, mInterval - elapsed);
        }
    }

    private static class CyclicPollingTimer extends PollingTimer {
        /**
         * For example, with 60000 ms, resuming 150000 ms after the start gives 150000 % 60000 =
         * 30000, so it waits 30000 ms and runs at 180000 ms on the original cycle; an exact
         * multiple waits a full interval.
         */
        @Override
        protected long getInitialDelayOnResume(long elapsed) {
            // 直近の実行から逆算してポーリング周期になる時刻まで待ち時間を設ける。
            return mInterval - (elapsed % mInterval);
        }
    }
}
