/*
 * Keeps one ParamStatus for each of twenty grid slots, named by column letter A to E and row digit
 * 1 to 4, and returns the one stored under a given R.id key. The constructor hands each argument
 * to its public setter, and those setters can later replace any slot. geActiveSpeakerStatusCommon
 * forwards to a private switch that maps each of the twenty keys to its field. The static demo map
 * holds fixed ParamStatus values under the same twenty keys, so a caller can look up either set
 * with one key.
 */
package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The class for retaining the parameter information.
 *
 */
public class ActiveSpeakerStatus {

    /** Command name */
    public static final String COMMAND_NAME = "GetInputSignal";

    /** Parameter name */
    public static final String PARAM_NAME_ACTIVE_SPEAKER_ALL = "activespall";

    /** Demo parameter status for each speaker position. */
    public static final Map<Integer, ParamStatus> ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP = new HashMap<Integer, ParamStatus>();
    static {
        // One local is reused for every entry, but each put stores the object just created, so
        // reassigning param afterwards never changes an entry already in the map.
        ParamStatus param;
        // Row 1, keys a1 to e1: three slots get a name and a nonzero first value, and c1 and d1
        // get the placeholder ParamStatus(0, ""). For example, looking up R.id.e1 in this map
        // yields the instance built here as ParamStatus(1, "FHR").
        param = new ParamStatus(1, "FHL");  ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.a1, param);
        param = new ParamStatus(2, "SW");   ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.b1, param);
        // Each empty slot gets its own new ParamStatus(0, "") rather than one shared instance, so
        // changing one of these objects affects only its own key.
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.c1, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.d1, param);
        param = new ParamStatus(1, "FHR");  ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.e1, param);
        // Row 2: only the middle three keys, b2, c2 and d2, get a name, each with first value 2;
        // a2 and e2 get the placeholder.
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.a2, param);
        param = new ParamStatus(2, "FL");   ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.b2, param);
        param = new ParamStatus(2, "C");    ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.c2, param);
        param = new ParamStatus(2, "FR");   ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.d2, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.e2, param);
        // Row 3 and row 4 follow the same pattern with names only in columns b and d. Across all
        // four rows, ten keys carry a name and ten carry the placeholder, and every one of the
        // twenty keys the switch below handles is present in this map.
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.a3, param);
        param = new ParamStatus(2, "SL");   ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.b3, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.c3, param);
        param = new ParamStatus(2, "SR");   ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.d3, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.e3, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.a4, param);
        param = new ParamStatus(2, "SBL");  ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.b4, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.c4, param);
        param = new ParamStatus(2, "SBR");  ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.d4, param);
        param = new ParamStatus(0, "");     ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.put(R.id.e4, param);
    }

    /**
     * Twenty slot fields named column letter then row digit, in the same layout as the constructor
     * arguments and the demo map keys. Each holds whatever the constructor or its setter last
     * stored, null included, and is read back only through the switch in
     * getActiveSpeakerStatusSelector.
     */
    private ParamStatus mActiveSpeaker_A1;
    private ParamStatus mActiveSpeaker_B1;
    private ParamStatus mActiveSpeaker_C1;
    private ParamStatus mActiveSpeaker_D1;
    private ParamStatus mActiveSpeaker_E1;
    private ParamStatus mActiveSpeaker_A2;
    private ParamStatus mActiveSpeaker_B2;
    private ParamStatus mActiveSpeaker_C2;
    private ParamStatus mActiveSpeaker_D2;
    private ParamStatus mActiveSpeaker_E2;
    private ParamStatus mActiveSpeaker_A3;
    private ParamStatus mActiveSpeaker_B3;
    private ParamStatus mActiveSpeaker_C3;
    private ParamStatus mActiveSpeaker_D3;
    private ParamStatus mActiveSpeaker_E3;
    private ParamStatus mActiveSpeaker_A4;
    private ParamStatus mActiveSpeaker_B4;
    private ParamStatus mActiveSpeaker_C4;
    private ParamStatus mActiveSpeaker_D4;
    private ParamStatus mActiveSpeaker_E4;

    /**
     * Constructor
     *
     * @param activeSpeaker_A1 ParamStatus
     * @param activeSpeaker_B1 ParamStatus
     * @param activeSpeaker_C1 ParamStatus
     * @param activeSpeaker_D1 ParamStatus
     * @param activeSpeaker_E1 ParamStatus
     * @param activeSpeaker_A2 ParamStatus
     * @param activeSpeaker_B2 ParamStatus
     * @param activeSpeaker_C2 ParamStatus
     * @param activeSpeaker_D2 ParamStatus
     * @param activeSpeaker_E2 ParamStatus
     * @param activeSpeaker_A3 ParamStatus
     * @param activeSpeaker_B3 ParamStatus
     * @param activeSpeaker_C3 ParamStatus
     * @param activeSpeaker_D3 ParamStatus
     * @param activeSpeaker_E3 ParamStatus
     * @param activeSpeaker_A4 ParamStatus
     * @param activeSpeaker_B4 ParamStatus
     * @param activeSpeaker_C4 ParamStatus
     * @param activeSpeaker_D4 ParamStatus
     * @param activeSpeaker_E4 ParamStatus
     */
    ActiveSpeakerStatus(
            ParamStatus activeSpeaker_A1, ParamStatus activeSpeaker_B1, ParamStatus activeSpeaker_C1, ParamStatus activeSpeaker_D1, ParamStatus activeSpeaker_E1, // 1Row
            ParamStatus activeSpeaker_A2, ParamStatus activeSpeaker_B2, ParamStatus activeSpeaker_C2, ParamStatus activeSpeaker_D2, ParamStatus activeSpeaker_E2, // 2Row
            ParamStatus activeSpeaker_A3, ParamStatus activeSpeaker_B3, ParamStatus activeSpeaker_C3, ParamStatus activeSpeaker_D3, ParamStatus activeSpeaker_E3, // 3Row
            ParamStatus activeSpeaker_A4, ParamStatus activeSpeaker_B4, ParamStatus activeSpeaker_C4, ParamStatus activeSpeaker_D4, ParamStatus activeSpeaker_E4  // 4Row
            ) {

        // Each call writes a distinct field, so the order of these twenty calls does not change
        // the result; they are grouped by row to match the argument list.
        setActiveSpeaker_A1(activeSpeaker_A1);
        setActiveSpeaker_B1(activeSpeaker_B1);
        setActiveSpeaker_C1(activeSpeaker_C1);
        setActiveSpeaker_D1(activeSpeaker_D1);
        setActiveSpeaker_E1(activeSpeaker_E1);

        // Row 2 arguments go to the A2 to E2 fields.
        setActiveSpeaker_A2(activeSpeaker_A2);
        setActiveSpeaker_B2(activeSpeaker_B2);
        setActiveSpeaker_C2(activeSpeaker_C2);
        setActiveSpeaker_D2(activeSpeaker_D2);
        setActiveSpeaker_E2(activeSpeaker_E2);

        // Row 3 arguments go to the A3 to E3 fields.
        setActiveSpeaker_A3(activeSpeaker_A3);
        setActiveSpeaker_B3(activeSpeaker_B3);
        setActiveSpeaker_C3(activeSpeaker_C3);
        setActiveSpeaker_D3(activeSpeaker_D3);
        setActiveSpeaker_E3(activeSpeaker_E3);

        // Row 4 arguments go to the A4 to E4 fields; after this line every slot field has been
        // assigned.
        setActiveSpeaker_A4(activeSpeaker_A4);
        setActiveSpeaker_B4(activeSpeaker_B4);
        setActiveSpeaker_C4(activeSpeaker_C4);
        setActiveSpeaker_D4(activeSpeaker_D4);
        setActiveSpeaker_E4(activeSpeaker_E4);
    }

    /**
     * Get ActiveSpeaker status according to the position.
     *
     * @param resoureId R.id
     * @return ParamStatus ret
     */
    public ParamStatus geActiveSpeakerStatusCommon(int resoureId) {
        // The public entry point adds nothing of its own, so the key-to-field mapping exists in
        // one place only, the private selector.
        return getActiveSpeakerStatusSelector(resoureId);
    }

    /**
     * Get ActiveSpeaker status according to the position.
     *
     * @param resoureId R.id
     * @return ParamStatus ret
     */
    private ParamStatus getActiveSpeakerStatusSelector(int resoureId) {
        // Fallback result for a key that matches no case. It is a new object on each call, so two
        // misses never return the same instance. A key that does match replaces it with the stored
        // slot, which is null if null was stored, so a caller cannot tell a null result from a
        // miss. For example, passing a key outside the twenty yields ParamStatus(0, "") even when
        // every slot holds data.
        ParamStatus ret = new ParamStatus(0, "");

        // Java accepts these case labels only while the R.id values are compile-time constants;
        // each of the twenty keys has exactly one case.
        switch (resoureId) {
        // Row 1 cases: keys a1 to e1 select fields A1 to E1. For example, R.id.c1 returns the
        // value passed as activeSpeaker_C1 or later given to setActiveSpeaker_C1.
        case R.id.a1:
            ret = getActiveSpeaker_A1();
            break;
        case R.id.b1:
            ret = getActiveSpeaker_B1();
            break;
        case R.id.c1:
            ret = getActiveSpeaker_C1();
            break;
        case R.id.d1:
            ret = getActiveSpeaker_D1();
            break;
        case R.id.e1:
            ret = getActiveSpeaker_E1();
            break;

        // Row 2 cases, keys a2 to e2 to fields A2 to E2.
        case R.id.a2:
            ret = getActiveSpeaker_A2();
            break;
        case R.id.b2:
            ret = getActiveSpeaker_B2();
            break;
        case R.id.c2:
            ret = getActiveSpeaker_C2();
            break;
        case R.id.d2:
            ret = getActiveSpeaker_D2();
            break;
        case R.id.e2:
            ret = getActiveSpeaker_E2();
            break;

        // Row 3 cases, keys a3 to e3 to fields A3 to E3.
        case R.id.a3:
            ret = getActiveSpeaker_A3();
            break;
        case R.id.b3:
            ret = getActiveSpeaker_B3();
            break;
        case R.id.c3:
            ret = getActiveSpeaker_C3();
            break;
        case R.id.d3:
            ret = getActiveSpeaker_D3();
            break;
        case R.id.e3:
            ret = getActiveSpeaker_E3();
            break;

        // Row 4 cases, keys a4 to e4 to fields A4 to E4; with these, all twenty slot fields can be
        // reached through the switch.
        case R.id.a4:
            ret = getActiveSpeaker_A4();
            break;
        case R.id.b4:
            ret = getActiveSpeaker_B4();
            break;
        case R.id.c4:
            ret = getActiveSpeaker_C4();
            break;
        case R.id.d4:
            ret = getActiveSpeaker_D4();
            break;
        case R.id.e4:
            ret = getActiveSpeaker_E4();
            break;

        // An unmatched key leaves ret as the placeholder set before the switch.
        default:
            break;
        }

        // Returns the stored reference itself, so a caller that changes the returned object
        // changes the slot held here.
        return ret;
    }

    /**
     * @return mActiveSpeaker_A1
     */
    private ParamStatus getActiveSpeaker_A1() { return mActiveSpeaker_A1; }

    /**
     * @return mActiveSpeaker_B1
     */
    private ParamStatus getActiveSpeaker_B1() { return mActiveSpeaker_B1; }

    /**
     * @return mActiveSpeaker_C1
     */
    private ParamStatus getActiveSpeaker_C1() { return mActiveSpeaker_C1; }

    /**
     * @return mActiveSpeaker_D1
     */
    private ParamStatus getActiveSpeaker_D1() { return mActiveSpeaker_D1; }

    /**
     * @return mActiveSpeaker_E1
     */
    private ParamStatus getActiveSpeaker_E1() { return mActiveSpeaker_E1; }

    /**
     * @return mActiveSpeaker_A2
     */
    private ParamStatus getActiveSpeaker_A2() { return mActiveSpeaker_A2; }

    /**
     * @return mActiveSpeaker_B2
     */
    private ParamStatus getActiveSpeaker_B2() { return mActiveSpeaker_B2; }

    /**
     * @return mActiveSpeaker_C2
     */
    private ParamStatus getActiveSpeaker_C2() { return mActiveSpeaker_C2; }

    /**
     * @return mActiveSpeaker_D2
     */
    private ParamStatus getActiveSpeaker_D2() { return mActiveSpeaker_D2; }

    /**
     * @return mActiveSpeaker_E2
     */
    private ParamStatus getActiveSpeaker_E2() { return mActiveSpeaker_E2; }

    /**
     * @return mActiveSpeaker_A3
     */
    private ParamStatus getActiveSpeaker_A3() { return mActiveSpeaker_A3; }

    /**
     * @return mActiveSpeaker_B3
     */
    private ParamStatus getActiveSpeaker_B3() { return mActiveSpeaker_B3; }

    /**
     * @return mActiveSpeaker_C3
     */
    private ParamStatus getActiveSpeaker_C3() { return mActiveSpeaker_C3; }

    /**
     * @return mActiveSpeaker_D3
     */
    private ParamStatus getActiveSpeaker_D3() { return mActiveSpeaker_D3; }

    /**
     * @return mActiveSpeaker_E3
     */
    private ParamStatus getActiveSpeaker_E3() { return mActiveSpeaker_E3; }

    /**
     * @return mActiveSpeaker_A4
     */
    private ParamStatus getActiveSpeaker_A4() { return mActiveSpeaker_A4; }

    /**
     * @return mActiveSpeaker_B4
     */
    private ParamStatus getActiveSpeaker_B4() { return mActiveSpeaker_B4; }

    /**
     * @return mActiveSpeaker_C4
     */
    private ParamStatus getActiveSpeaker_C4() { return mActiveSpeaker_C4; }

    /**
     * @return mActiveSpeaker_D4
     */
    private ParamStatus getActiveSpeaker_D4() { return mActiveSpeaker_D4; }

    /**
     * @return mActiveSpeaker_E4
     */
    private ParamStatus getActiveSpeaker_E4() { return mActiveSpeaker_E4; }

    /**
     * @param activeSpeaker_A1 ParamStatus
     */
    public void setActiveSpeaker_A1(ParamStatus activeSpeaker_A1) { mActiveSpeaker_A1 = activeSpeaker_A1; }

    /**
     * @param activeSpeaker_B1 ParamStatus
     */
    public void setActiveSpeaker_B1(ParamStatus activeSpeaker_B1) { mActiveSpeaker_B1 = activeSpeaker_B1; }

    /**
     * @param activeSpeaker_C1 ParamStatus
     */
    public void setActiveSpeaker_C1(ParamStatus activeSpeaker_C1) { mActiveSpeaker_C1 = activeSpeaker_C1; }

    /**
     * @param activeSpeaker_D1 ParamStatus
     */
    public void setActiveSpeaker_D1(ParamStatus activeSpeaker_D1) { mActiveSpeaker_D1 = activeSpeaker_D1; }

    /**
     * @param activeSpeaker_E1 ParamStatus
     */
    public void setActiveSpeaker_E1(ParamStatus activeSpeaker_E1) { mActiveSpeaker_E1 = activeSpeaker_E1; }

    /**
     * @param activeSpeaker_A2 ParamStatus
     */
    public void setActiveSpeaker_A2(ParamStatus activeSpeaker_A2) { mActiveSpeaker_A2 = activeSpeaker_A2; }

    /**
     * @param activeSpeaker_B2 ParamStatus
     */
    public void setActiveSpeaker_B2(ParamStatus activeSpeaker_B2) { mActiveSpeaker_B2 = activeSpeaker_B2; }

    /**
     * @param activeSpeaker_C2 ParamStatus
     */
    public void setActiveSpeaker_C2(ParamStatus activeSpeaker_C2) { mActiveSpeaker_C2 = activeSpeaker_C2; }

    /**
     * @param activeSpeaker_D2 ParamStatus
     */
    public void setActiveSpeaker_D2(ParamStatus activeSpeaker_D2) { mActiveSpeaker_D2 = activeSpeaker_D2; }

    /**
     * @param activeSpeaker_E2 ParamStatus
     */
    public void setActiveSpeaker_E2(ParamStatus activeSpeaker_E2) { mActiveSpeaker_E2 = activeSpeaker_E2; }

    /**
     * @param activeSpeaker_A3 ParamStatus
     */
    public void setActiveSpeaker_A3(ParamStatus activeSpeaker_A3) { mActiveSpeaker_A3 = activeSpeaker_A3; }

    /**
     * @param activeSpeaker_B3 ParamStatus
     */
    public void setActiveSpeaker_B3(ParamStatus activeSpeaker_B3) { mActiveSpeaker_B3 = activeSpeaker_B3; }

    /**
     * @param activeSpeaker_C3 ParamStatus
     */
    public void setActiveSpeaker_C3(ParamStatus activeSpeaker_C3) { mActiveSpeaker_C3 = activeSpeaker_C3; }

    /**
     * @param activeSpeaker_D3 ParamStatus
     */
    public void setActiveSpeaker_D3(ParamStatus activeSpeaker_D3) { mActiveSpeaker_D3 = activeSpeaker_D3; }

    /**
     * @param activeSpeaker_E3 ParamStatus
     */
    public void setActiveSpeaker_E3(ParamStatus activeSpeaker_E3) { mActiveSpeaker_E3 = activeSpeaker_E3; }

    /**
     * @param activeSpeaker_A4 ParamStatus
     */
    public void setActiveSpeaker_A4(ParamStatus activeSpeaker_A4) { mActiveSpeaker_A4 = activeSpeaker_A4; }

    /**
     * @param activeSpeaker_B4 ParamStatus
     */
    public void setActiveSpeaker_B4(ParamStatus activeSpeaker_B4) { mActiveSpeaker_B4 = activeSpeaker_B4; }

    /**
     * @param activeSpeaker_C4 ParamStatus
     */
    public void setActiveSpeaker_C4(ParamStatus activeSpeaker_C4) { mActiveSpeaker_C4 = activeSpeaker_C4; }

    /**
     * @param activeSpeaker_D4 ParamStatus
     */
    public void setActiveSpeaker_D4(ParamStatus activeSpeaker_D4) { mActiveSpeaker_D4 = activeSpeaker_D4; }

    /**
     * @param activeSpeaker_E4 ParamStatus
     */
    public void setActiveSpeaker_E4(ParamStatus activeSpeaker_E4) { mActiveSpeaker_E4 = activeSpeaker_E4; }
}
