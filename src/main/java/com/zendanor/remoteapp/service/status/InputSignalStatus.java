package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Signal state of a 5 by 4 grid of cells, columns A to E and rows 1 to 4, one ParamStatus per
 * cell, looked up by the cell's view ID.
 */
public class InputSignalStatus {

	/* INPUT SIGNAL 通信用データ */
	public static final String COMMAND_NAME	    		= "GetInputSignal";
	public static final String PARAM_NAME_INPUT_SIGNAL	= "inputsigall";

	/* パラメータステータス */
	private ParamStatus mInputSignal_A1 = null;
	private ParamStatus mInputSignal_B1 = null;
	private ParamStatus mInputSignal_C1 = null;
	private ParamStatus mInputSignal_D1 = null;
	private ParamStatus mInputSignal_E1 = null;
	private ParamStatus mInputSignal_A2 = null;
	private ParamStatus mInputSignal_B2 = null;
	private ParamStatus mInputSignal_C2 = null;
	private ParamStatus mInputSignal_D2 = null;
	private ParamStatus mInputSignal_E2 = null;
	private ParamStatus mInputSignal_A3 = null;
	private ParamStatus mInputSignal_B3 = null;
	private ParamStatus mInputSignal_C3 = null;
	private ParamStatus mInputSignal_D3 = null;
	private ParamStatus mInputSignal_E3 = null;
	private ParamStatus mInputSignal_A4 = null;
	private ParamStatus mInputSignal_B4 = null;
	private ParamStatus mInputSignal_C4 = null;
	private ParamStatus mInputSignal_D4 = null;
	private ParamStatus mInputSignal_E4 = null;


	/** Demo input signal status per cell view ID */
	public static final Map<Integer, ParamStatus> INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP = new HashMap<Integer, ParamStatus>();

	static {
		// Demo data keyed by the same view IDs that getInputSignalStatusSelector uses; every one
		// of the 20 cells has an entry.
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a1, new ParamStatus(1,"FHL"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b1, new ParamStatus(1,"LFE"));
		// Empty cells use control 0 with empty text; B2 and D2 use control 2, the other filled
		// cells 1.
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c1, new ParamStatus(0,""));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d1, new ParamStatus(1,"EXT"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e1, new ParamStatus(1,"FHR"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a2, new ParamStatus(1,"FWL"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b2, new ParamStatus(2,"FL"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c2, new ParamStatus(1,"C"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d2, new ParamStatus(2,"FR"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e2, new ParamStatus(1,"FWR"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a3, new ParamStatus(0,""));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b3, new ParamStatus(1,"SL"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c3, new ParamStatus(0,""));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d3, new ParamStatus(1,"SR"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e3, new ParamStatus(0,""));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.a4, new ParamStatus(0,""));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.b4, new ParamStatus(1,"SBL"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.c4, new ParamStatus(1,"SB"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.d4, new ParamStatus(1,"SBR"));
		INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.put(R.id.e4, new ParamStatus(0,""));
	}

	/**
	 * InputSignalStatus constructor
	 * @param inputSignal_A1 value to set to mInputSignal_A1
	 * @param inputSignal_B1 value to set to mInputSignal_B1
	 * @param inputSignal_C1 value to set to mInputSignal_C1
	 * @param inputSignal_D1 value to set to mInputSignal_D1
	 * @param inputSignal_E1 value to set to mInputSignal_E1
	 * @param inputSignal_A2 value to set to mInputSignal_A2
	 * @param inputSignal_B2 value to set to mInputSignal_B2
	 * @param inputSignal_C2 value to set to mInputSignal_C2
	 * @param inputSignal_D2 value to set to mInputSignal_D2
	 * @param inputSignal_E2 value to set to mInputSignal_E2
	 * @param inputSignal_A3 value to set to mInputSignal_A3
	 * @param inputSignal_B3 value to set to mInputSignal_B3
	 * @param inputSignal_C3 value to set to mInputSignal_C3
	 * @param inputSignal_D3 value to set to mInputSignal_D3
	 * @param inputSignal_E3 value to set to mInputSignal_E3
	 * @param inputSignal_A4 value to set to mInputSignal_A4
	 * @param inputSignal_B4 value to set to mInputSignal_B4
	 * @param inputSignal_C4 value to set to mInputSignal_C4
	 * @param inputSignal_D4 value to set to mInputSignal_D4
	 * @param inputSignal_E4 value to set to mInputSignal_E4
	 */
	InputSignalStatus(
		ParamStatus inputSignal_A1,
		ParamStatus inputSignal_B1,
		ParamStatus inputSignal_C1,
		ParamStatus inputSignal_D1,
		ParamStatus inputSignal_E1,
		ParamStatus inputSignal_A2,
		ParamStatus inputSignal_B2,
		ParamStatus inputSignal_C2,
		ParamStatus inputSignal_D2,
		ParamStatus inputSignal_E2,
		ParamStatus inputSignal_A3,
		ParamStatus inputSignal_B3,
		ParamStatus inputSignal_C3,
		ParamStatus inputSignal_D3,
		ParamStatus inputSignal_E3,
		ParamStatus inputSignal_A4,
		ParamStatus inputSignal_B4,
		ParamStatus inputSignal_C4,
		ParamStatus inputSignal_D4,
		ParamStatus inputSignal_E4
	) {
		// Each argument is stored as given, so a null argument gives null for that cell from
		// getInputSignalStatusCommon.
		setInputSignal_A1(inputSignal_A1);
		setInputSignal_B1(inputSignal_B1);
		setInputSignal_C1(inputSignal_C1);
		setInputSignal_D1(inputSignal_D1);
		setInputSignal_E1(inputSignal_E1);
		setInputSignal_A2(inputSignal_A2);
		setInputSignal_B2(inputSignal_B2);
		setInputSignal_C2(inputSignal_C2);
		setInputSignal_D2(inputSignal_D2);
		setInputSignal_E2(inputSignal_E2);
		setInputSignal_A3(inputSignal_A3);
		setInputSignal_B3(inputSignal_B3);
		setInputSignal_C3(inputSignal_C3);
		setInputSignal_D3(inputSignal_D3);
		setInputSignal_E3(inputSignal_E3);
		setInputSignal_A4(inputSignal_A4);
		setInputSignal_B4(inputSignal_B4);
		setInputSignal_C4(inputSignal_C4);
		setInputSignal_D4(inputSignal_D4);
		setInputSignal_E4(inputSignal_E4);

	}

	/**
	 * 信号検出状態取得
	 * @return 指定IDの信号検出状態
	 */
	public ParamStatus getInputSignalStatusCommon(int id) {
		// An ID outside the grid gets a new ParamStatus(0,"") instead of null, so callers always
		// get an object for unknown IDs.
		return getInputSignalStatusSelector(id);
	}

	// -------------------------------------------
	// ステータス取得
	// -------------------------------------------

	// InputSignal Status 取得（参照）
	private ParamStatus getInputSignalStatusSelector(int id) {
		// Default for view IDs not in the switch; a known cell returns its stored value instead,
		// which can be null.
		ParamStatus result = new ParamStatus(0,"");

		// The cases must list the same view IDs as INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP so live and
		// demo data cover the same cells.
		switch (id) {
		case R.id.a1:
			result = getInputSignal_A1();
			break;
		case R.id.b1:
			result = getInputSignal_B1();
			break;
		case R.id.c1:
			result = getInputSignal_C1();
			break;
		case R.id.d1:
			result = getInputSignal_D1();
			break;
		case R.id.e1:
			result = getInputSignal_E1();
			break;
		case R.id.a2:
			result = getInputSignal_A2();
			break;
		case R.id.b2:
			result = getInputSignal_B2();
			break;
		case R.id.c2:
			result = getInputSignal_C2();
			break;
		case R.id.d2:
			result = getInputSignal_D2();
			break;
		case R.id.e2:
			result = getInputSignal_E2();
			break;
		case R.id.a3:
			result = getInputSignal_A3();
			break;
		case R.id.b3:
			result = getInputSignal_B3();
			break;
		case R.id.c3:
			result = getInputSignal_C3();
			break;
		case R.id.d3:
			result = getInputSignal_D3();
			break;
		case R.id.e3:
			result = getInputSignal_E3();
			break;
		case R.id.a4:
			result = getInputSignal_A4();
			break;
		case R.id.b4:
			result = getInputSignal_B4();
			break;
		case R.id.c4:
			result = getInputSignal_C4();
			break;
		case R.id.d4:
			result = getInputSignal_D4();
			break;
		case R.id.e4:
			result = getInputSignal_E4();
			break;
		}

		return result;
	}


	// Status 取得（参照）
	/**
	 * A1 信号検出状態取得
	 */
	private ParamStatus getInputSignal_A1() {
		return this.mInputSignal_A1;
	}

	/**
	 * B1 信号検出状態取得
	 */
	private ParamStatus getInputSignal_B1() {
		return this.mInputSignal_B1;
	}

	/**
	 * C1 信号検出状態取得
	 */
	private ParamStatus getInputSignal_C1() {
		return this.mInputSignal_C1;
	}

	/**
	 * D1 信号検出状態取得
	 */
	private ParamStatus getInputSignal_D1() {
		return this.mInputSignal_D1;
	}

	/**
	 * E1 信号検出状態取得
	 */
	private ParamStatus getInputSignal_E1() {
		return this.mInputSignal_E1;
	}

	/**
	 * A2 信号検出状態取得
	 */
	private ParamStatus getInputSignal_A2() {
		return this.mInputSignal_A2;
	}

	/**
	 * B2 信号検出状態取得
	 */
	private ParamStatus getInputSignal_B2() {
		return this.mInputSignal_B2;
	}

	/**
	 * C2 信号検出状態取得
	 */
	private ParamStatus getInputSignal_C2() {
		return this.mInputSignal_C2;
	}

	/**
	 * D2 信号検出状態取得
	 */
	private ParamStatus getInputSignal_D2() {
		return this.mInputSignal_D2;
	}

	/**
	 * E2 信号検出状態取得
	 */
	private ParamStatus getInputSignal_E2() {
		return this.mInputSignal_E2;
	}

	/**
	 * A3 信号検出状態取得
	 */
	private ParamStatus getInputSignal_A3() {
		return this.mInputSignal_A3;
	}

	/**
	 * B3 信号検出状態取得
	 */
	private ParamStatus getInputSignal_B3() {
		return this.mInputSignal_B3;
	}

	/**
	 * C3 信号検出状態取得
	 */
	private ParamStatus getInputSignal_C3() {
		return this.mInputSignal_C3;
	}

	/**
	 * D3 信号検出状態取得
	 */
	private ParamStatus getInputSignal_D3() {
		return this.mInputSignal_D3;
	}

	/**
	 * E3 信号検出状態取得
	 */
	private ParamStatus getInputSignal_E3() {
		return this.mInputSignal_E3;
	}

	/**
	 * A4 信号検出状態取得
	 */
	private ParamStatus getInputSignal_A4() {
		return this.mInputSignal_A4;
	}

	/**
	 * B4 信号検出状態取得
	 */
	private ParamStatus getInputSignal_B4() {
		return this.mInputSignal_B4;
	}

	/**
	 * C4 信号検出状態取得
	 */
	private ParamStatus getInputSignal_C4() {
		return this.mInputSignal_C4;
	}

	/**
	 * D4 信号検出状態取得
	 */
	private ParamStatus getInputSignal_D4() {
		return this.mInputSignal_D4;
	}

	/**
	 * E4 信号検出状態取得
	 */
	private ParamStatus getInputSignal_E4() {
		return this.mInputSignal_E4;
	}

	// Status 更新
	/**
	 * A1 信号検出状態セット
	 * @param inputSignalA1 A1 信号検出状態
	 */
	private void setInputSignal_A1(ParamStatus inputSignalA1) {
		this.mInputSignal_A1 = inputSignalA1;
	}

	/**
	 * B1 信号検出状態セット
	 * @param inputSignalB1 B1 信号検出状態
	 */
	private void setInputSignal_B1(ParamStatus inputSignalB1) {
		this.mInputSignal_B1 = inputSignalB1;
		}

	/**
	 * C1 信号検出状態セット
	 * @param inputSignalC1 C1 信号検出状態
	 */
	private void setInputSignal_C1(ParamStatus inputSignalC1) {
		this.mInputSignal_C1 = inputSignalC1;
	}

	/**
	 * D1 信号検出状態セット
	 * @param inputSignalD1 D1 信号検出状態
	 */
	private 	void setInputSignal_D1(ParamStatus inputSignalD1) {
		this.mInputSignal_D1 = inputSignalD1;
	}

	/**
	 * E1 信号検出状態セット
	 * @param inputSignalE1 E1 信号検出状態
	 */
	private void setInputSignal_E1(ParamStatus inputSignalE1) {
		this.mInputSignal_E1 = inputSignalE1;
	}

	/**
	 * A2 信号検出状態セット
	 * @param inputSignalA2 A2 信号検出状態
	 */
	private 	void setInputSignal_A2(ParamStatus inputSignalA2) {
		this.mInputSignal_A2 = inputSignalA2;
	}

	/**
	 * B2 信号検出状態セット
	 * @param inputSignalB2 B2 信号検出状態
	 */
	private void setInputSignal_B2(ParamStatus inputSignalB2) {
		this.mInputSignal_B2 = inputSignalB2;
	}

	/**
	 * C2 信号検出状態セット
	 * @param inputSignalC2 C2 信号検出状態
	 */
	private void setInputSignal_C2(ParamStatus inputSignalC2) {
		this.mInputSignal_C2 = inputSignalC2;
	}

	/**
	 * D2 信号検出状態セット
	 * @param inputSignalD2 D2 信号検出状態
	 */
	private void setInputSignal_D2(ParamStatus inputSignalD2) {
		this.mInputSignal_D2 = inputSignalD2;
	}

	/**
	 * E2 信号検出状態セット
	 * @param inputSignalE2 E2 信号検出状態
	 */
	private void setInputSignal_E2(ParamStatus inputSignalE2) {
		this.mInputSignal_E2 = inputSignalE2;
	}


	/**
	 * A3 信号検出状態セット
	 * @param inputSignalA3 A3 信号検出状態
	 */
	private 	void setInputSignal_A3(ParamStatus inputSignalA3) {
		this.mInputSignal_A3 = inputSignalA3;
	}

	/**
	 * B3 信号検出状態セット
	 * @param inputSignalB3 B3 信号検出状態
	 */
	private void setInputSignal_B3(ParamStatus inputSignalB3) {
		this.mInputSignal_B3 = inputSignalB3;
	}

	/**
	 * C3 信号検出状態セット
	 * @param inputSignalC3 C3 信号検出状態
	 */
	private void setInputSignal_C3(ParamStatus inputSignalC3) {
		this.mInputSignal_C3 = inputSignalC3;
	}

	/**
	 * D3 信号検出状態セット
	 * @param inputSignalD3 D3 信号検出状態
	 */
	private void setInputSignal_D3(ParamStatus inputSignalD3) {
		this.mInputSignal_D3 = inputSignalD3;
	}

	/**
	 * E3 信号検出状態セット
	 * @param inputSignalE3 E3 信号検出状態
	 */
	private void setInputSignal_E3(ParamStatus inputSignalE3) {
		this.mInputSignal_E3 = inputSignalE3;
	}

	/**
	 * A4 信号検出状態セット
	 * @param inputSignalA4 A4 信号検出状態
	 */
	private void setInputSignal_A4(ParamStatus inputSignalA4) {
		this.mInputSignal_A4 = inputSignalA4;
	}

	/**
	 * B4 信号検出状態セット
	 * @param inputSignalB4 B4 信号検出状態
	 */
	private void setInputSignal_B4(ParamStatus inputSignalB4) {
		this.mInputSignal_B4 = inputSignalB4;
	}

	/**
	 * C4 信号検出状態セット
	 * @param inputSignalC4 C4 信号検出状態
	 */
	private void setInputSignal_C4(ParamStatus inputSignalC4) {
		this.mInputSignal_C4 = inputSignalC4;
	}

	/**
	 * D4 信号検出状態セット
	 * @param inputSignalD4 D4 信号検出状態
	 */
	private void setInputSignal_D4(ParamStatus inputSignalD4) {
		this.mInputSignal_D4 = inputSignalD4;
	}

	/**
	 * E4 信号検出状態セット
	 * @param inputSignalE4 E4 信号検出状態
	 */
	private void setInputSignal_E4(ParamStatus inputSignalE4) {
		this.mInputSignal_E4 = inputSignalE4;
	}

}
