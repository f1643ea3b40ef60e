/*
 * Wraps rename ParamStatus entries in the list base; only this package can construct it.
 */
package com.zendanor.remoteapp.service.status;

public class SourceRenameStatus extends AbsParamStatusList {
	SourceRenameStatus(ParamStatus[] list) {
		super(list);
	}
}
