/*
 * Keeps an in-memory store of key/value pairs for each view, grouped first by view id in a sparse
 * array and then by string key. Writes go through save, which creates a view's group the first
 * time it is used. Reads go through getValue, and the typed getters wrap it: they fall back to a
 * caller-supplied default when the key is missing or holds another type, and can log the outcome
 * once. restoreView reads back a stored TextView and copies its text and visibility onto a live
 * one. Nothing outlives this object, and clear empties it.
 */
package com.zendanor.remoteapp.settings;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;

import java.util.HashMap;

public class SaveStates {

    private static final String TAG = "SaveStates";

    /**
     * Maps a view id to that view's key/value group; ids are plain ints, so all views that have no
     * id share the single View.NO_ID slot.
     */
    private SparseArray<SaveState> mSaveStateMap = new SparseArray<SaveState>();



    /**
     * Fetches the group for viewId or creates an empty one, then stores the pair, so a repeated
     * key overwrites the earlier value. Putting the group back is what registers a newly created
     * group; for an existing group it simply replaces the group with itself.
     */
    public void save(int viewId, String key, Object value) {
        SaveState saveState = getSaveState(viewId);

        if (saveState == null) {
            saveState = new SaveState();
        }

        saveState.add(key, value);

        setSaveState(viewId, saveState);
    }

    public void save(View view, String key, Object value) {
        if (view == null) {
            return;
        }

        save(view.getId(), key, value);
    }



    /**
     * Returns null both when nothing was saved for the view or key and when null itself was saved,
     * so callers cannot tell these two cases apart.
     */
    public Object getValue(int viewId, String key) {
        final SaveState saveState = getSaveState(viewId);
        return (saveState != null) ? saveState.getValue(key) : null;
    }

    /**
     * A null view skips the lookup and yields null, but the log line is still written when
     * requested.
     */
    public Object getValue(boolean isOutputLog,View view, String key) {
        Object ans= null;
        if(view!=null){
        ans = getValue(view.getId(), key);}
        if (isOutputLog) LogUtil.d(   "View :"+ view
                        + ",key :"+ key
                        + ", value :"+ ans
                        );

        return ans;
    }
    public Object getValue(boolean isOutputLog,int viewId, String key) {
        Object ans = getValue(viewId, key);
        if (isOutputLog) LogUtil.d(   "ViewId :"+ viewId
                        + ",key :"+ key
                        + ", value :"+ ans
                        );

        return ans;
    }

    public Object getValue(View view, String key) {
        return getValue(true, view, key);
    }

    /**
     * Delegates with logging turned off, so only this overload's own line is logged, and it names
     * the view rather than its id.
     */
    public int getIntValue(boolean isOutputLog,View view, String key, int defaultValue) {
        int ans = defaultValue;
        if (view != null) {
            ans = getIntValue(false, view.getId(), key, defaultValue);
        }

        if (isOutputLog)
            LogUtil.d(   "view:"+ view
                               + ", key:"+ key
                               + ", value:"+ ans
                               );
        return ans;
    }
    /**
     * Only an Integer is unboxed; any other stored type or a missing key gives defaultValue. For
     * example, a saved string "5" with default 0 returns 0.
     */
    public int getIntValue(boolean isOutputLog,int viewId, String key, int defaultValue) {
        int ans = defaultValue;
        Object value = getValue(false, viewId, key);

        if (value instanceof Integer) {
            ans = (Integer)value;
        }

        if (isOutputLog)
        LogUtil.d(   "viewId:"+ viewId
                        + ", key:"+ key
                        + ", value:"+ ans
                   );
        return ans;
    }

    public int getIntValue(View view, String key, int defaultValue) {
        return getIntValue(true, view, key, defaultValue);
    }

    public int getIntValue(int viewId, String key, int defaultValue) {
        return getIntValue(true, viewId, key, defaultValue);
    }



    /**
     * A null view or a non-Boolean value returns defaultValue, because getValue gives null for a
     * null view.
     */
    public boolean getBoolValue(boolean isOutputLog,View view, String key, boolean defaultValue) {
        boolean ans = defaultValue;
        Object value = getValue(false, view, key);

        if (value instanceof Boolean) {
            ans = (Boolean)value;
        }

        if (isOutputLog)
        LogUtil.d(   "view:"+ view
                        + ", key:"+ key
                        + ", value:"+ ans
        );
        return ans;
    }

    public boolean getBoolValue(View view, String key, boolean defaultValue) {
        return getBoolValue(true, view, key, defaultValue);
    }



    /**
     * Returns null unless the stored value is a String; this getter takes no default parameter.
     */
    public String getStringValue(boolean isOutputLog,View view, String key) {
        String ans = null;
        Object value = getValue(false, view, key);
        if (value instanceof String) {
            ans = (String)value;
        }

        if (isOutputLog)
        LogUtil.d(   "view:"+ view
                        + ", key:"+ key
                        + ", value:"+ ans
        );
        return ans;
    }

    public String getStringValue(View view, String key) {
        return getStringValue(true, view, key);
    }



    public Object getClassValue(boolean isOutputLog,View view, String key, Class<?> clazz, Object defaultValue) {
        Object ans = defaultValue;

        if (view != null) {
            ans = getClassValue(false, view.getId(), key, clazz, defaultValue);
        }

        if (isOutputLog)
        LogUtil.d(   "view:"+ view
                        + ", key:"+ key
                        + ", value:"+ ans
        );
        return ans;

    }
    /**
     * clazz.isInstance accepts subclasses, so a value saved as an EditText satisfies
     * TextView.class. A null clazz or a null stored value gives defaultValue.
     */
    public Object getClassValue(boolean isOutputLog,int viewId, String key, Class<?> clazz, Object defaultValue) {
        Object ans = defaultValue;

        if (clazz != null) {
            Object value = getValue(false, viewId, key);
            if (clazz.isInstance(value)) {
                ans = value;
            }
        }

        if (isOutputLog)
        LogUtil.d(   "viewId:"+ viewId
                        + ", key:"+ key
                        + ", value:"+ ans
        );
        return ans;
    }

    public Object getClassValue(View view, String key, Class<?> clazz, Object defaultValue) {
        return getClassValue(true, view, key, clazz, defaultValue);
    }

    public Object getClassValue(int viewId, String key, Class<?> clazz, Object defaultValue) {
        return getClassValue(true, viewId, key, clazz, defaultValue);
    }


    /**
     * These overloads pass null as the default, so a miss returns null.
     */
    public Object getClassValue(boolean isOutputLog,View view, String key, Class<?> clazz) {
        return getClassValue(isOutputLog,view, key, clazz, null);
    }

    public Object getClassValue(View view, String key, Class<?> clazz) {
        return getClassValue(view, key, clazz, null);
    }

    public Object getClassValue(int viewId, String key, Class<?> clazz) {
        return getClassValue(viewId, key, clazz, null);
    }




    /**
     * Only TextView targets and their subclasses are handled; any other view type is ignored.
     */
    public void restoreView(View view, String key, View returnView) {
        if (returnView instanceof TextView) {
            restoreTextView(view, key, (TextView)returnView);
        }
    }

    /**
     * The value stored under key for view must itself be a TextView, and its text and visibility
     * are copied onto textView. A missing or wrongly typed value leaves textView unchanged. The
     * lookup goes through the logging overload.
     */
    private void restoreTextView(View view, String key, TextView textView) {

        if (textView == null) {
            return;
        }

        TextView ans = (TextView)getClassValue(view, key, TextView.class);
        if (ans != null) {
            textView.setText(ans.getText());
            textView.setVisibility(ans.getVisibility());
        }
    }






    public void clear() {
        mSaveStateMap.clear();
    }




    private SaveState getSaveState(int viewId) {
        return mSaveStateMap.get(viewId);
    }
    private void setSaveState(int viewId, SaveState saveState) {
        mSaveStateMap.put(viewId, saveState);
    }

    /**
     * Holds one view's key/value pairs; the HashMap accepts a null key and null values.
     */
    private static class SaveState {

        private HashMap<String, Object> mStateMap = new HashMap<String, Object>();

        public SaveState(){
        }

        public void add(String key, Object value) {
            mStateMap.put(key, value);
        }

        public Object getValue(String key) {
            return mStateMap.get(key);
        }
    }


}
