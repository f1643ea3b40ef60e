package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/**
 * Wraps the setup lock parameter.
 */
public class SetupLockStatus extends AbsParamStatusList{

	public static final String PARAMENAME_LOCK = "lock";

	public SetupLockStatus(ParamStatus[] statuss) {
		super(statuss);
	}

	/**
	 * Lock value check
	 * 
	 * @return true only if lock control is CONTROL_ENABLE and lock value is 1
	 */
	public static boolean isSetupLock (SetupLockStatus param_setup_lock) {

		// No data
		if (param_setup_lock == null) {
			LogUtil.d("SetupLockStatus is null");
			return false;
		}

		// Check lock status
		ParamStatus paramstatus = param_setup_lock.getParamStatus(PARAMENAME_LOCK);
		// An absent lock parameter counts as unlocked.
		if (paramstatus == null) {
			LogUtil.d("LockStatus is null");
			return false;
		}

		int control = paramstatus.getControl();
		// The value is rounded, so "1.0" also counts as locked. An unparsable value gives -1 and
		// reads as unlocked.
		int value = paramstatus.getValueInt();

		// Check lock control
		if (control == ParamStatus.CONTROL_ENABLE) {
			if (value == 1) {
				return true;
			}
		} else {
			LogUtil.d("Lock control is not enable : control = " + control);
		}

		return false;
	}

}
