/*
 * Holds the operation capabilities parsed for one zone, built as a tree of child elements while
 * the zone's Operation element is read. createSubElement supplies single children (cursor, dock,
 * quick select, amplifier) or appends numbered entries to per-kind lists (tuner, BD, CD, extended
 * CD, variable out). In merge mode an entry with the same number is reused instead of duplicated.
 * Only when the Operation element ends does doEndElement copy the lists into lookup maps, so the
 * lookup and has… methods see nothing before that point.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceZoneOperationInfo extends AbstractElement {
	private List<OperationTuner> mTunerList;
	private List<OperationBd> mBdList;
	private List<OperationCd> mCdList;
	private List<OperationExtCd> mExtCdList;
	private OperationCursor mCursor;
	private OperationDock mDock;
	private OperationAmplifier mOperationAmplifier;
	private QuickSelect mQuickSelect;
	private List<OperationValiableOut> mVariableOutList;

	/**
	 * Only the cursor and amplifier are ever put here, keyed by their function names, so
	 * getOperation returns null for every other kind.
	 */
	private Map<String, AbstractOperation> mOperations;
	/**
	 * These per-kind maps are keyed by element tag string and filled from the matching lists in
	 * doEndElement.
	 */
	private Map<String, OperationTuner> mTunerOperations;
	private Map<String, OperationBd> mBdOperations;
	private Map<String, OperationCd> mCdOperations;
	private Map<String, OperationExtCd> mExtCdOperations;
	private Map<String, OperationValiableOut> mOperationValiableOut;

	/**
	 * Every list, map and single child is created here, so no field read by the getters or
	 * setMergeMode starts out null.
	 */
	DeviceZoneOperationInfo()
	{
		super(ElementTag.Operation);

		mTunerList = new LinkedList<OperationTuner>();
		mBdList = new LinkedList<OperationBd>();
		mCdList = new LinkedList<OperationCd>();
		mExtCdList = new LinkedList<OperationExtCd>();

		mCursor = new OperationCursor();
		mDock = new OperationDock();

		mOperations = new LinkedHashMap<String, AbstractOperation>();
		mBdOperations = new LinkedHashMap<String, OperationBd>();
		mCdOperations = new LinkedHashMap<String, OperationCd>();
		mExtCdOperations = new LinkedHashMap<String, OperationExtCd>();
		mQuickSelect = new QuickSelect();
		mTunerOperations = new LinkedHashMap<String, OperationTuner>();
		mOperationAmplifier = new OperationAmplifier();
		mOperationValiableOut = new LinkedHashMap<String, OperationValiableOut>();
		mVariableOutList = new LinkedList<OperationValiableOut>();
	}

	/**
	 * 操作情報を取得
	 *
	 * @param functionName 		[in] 機能名
	 * @return 操作情報
	 */
	public AbstractOperation getOperation(String functionName)
	{
		return mOperations.get(functionName);
	}

	/**
	 * 指定したTagに該当する情報を取得
	 * @param strElementTag [in] Tag名
	 * @return AbstractOperation タグの情報
	 */
	public AbstractOperation getOperationByTag(String strElementTag){
		// Maps are searched in a fixed order and the first hit wins: BD, CD, extended CD, variable
		// out, tuner. Map keys match exactly, including case.
		if(mBdOperations.containsKey(strElementTag))
			return mBdOperations.get(strElementTag);
		else if(mCdOperations.containsKey(strElementTag))
			return mCdOperations.get(strElementTag);
		else if(mExtCdOperations.containsKey(strElementTag))
			return mExtCdOperations.get(strElementTag);
		else if(mOperationValiableOut.containsKey(strElementTag))
			return mOperationValiableOut.get(strElementTag);
		else if(mTunerOperations.containsKey(strElementTag))
			return mTunerOperations.get(strElementTag);
		else if(mDock.getElementTagString().equalsIgnoreCase(strElementTag))
			return mDock;
		else if(mCursor.getElementTagString().equalsIgnoreCase(strElementTag))
			return mCursor;
		return null;
	}

	/**
	 * BD操作情報を取得
	 *
	 * @param functionName	[in] 機能名
	 * @return BD操作情報
	 */
	public AbstractOperation getBdOperation(String functionName)
	{
		return mBdOperations.get(functionName);
	}

	/**
	 * CD操作情報を取得
	 *
	 * @param functionName	[in] 機能名
	 * @return CD操作情報
	 */
	public AbstractOperation getCdOperation(String functionName)
	{
		return mCdOperations.get(functionName);
	}

	/**
	 * 出力選択操作情報を取得
	 *
	 * @param functionName	[in] 機能名
	 * @return 出力選択操作情報
	 */
	public AbstractOperation getVariableOutOperation(String functionName)
	{
		return mOperationValiableOut.get(functionName);
	}

	/**
	 * エクステンドCD操作情報
	 */
	public AbstractOperation getExtCdOperation(String functionName)
	{
		return mExtCdOperations.get(functionName);
	}

	public QuickSelect getQuickSelect()
	{
		return mQuickSelect;
	}

	public AbstractOperation getTunerOperation(String functionName)
	{
		return mTunerOperations.get(functionName);
	}

	/**
	 * BD操作の対応有無を返す
	 *
	 * @return true:対応 false:未対応
	 */
	public boolean hasBdOperation()
	{
		// An empty map gives false, and so does calling this before doEndElement has filled the
		// map.
		if(mBdOperations.isEmpty())
		{
			return false;
		}

		// True as soon as any one BD entry reports isControl; if every entry has it off, the
		// method falls through to false.
		for(Map.Entry<String, OperationBd> entry : mBdOperations.entrySet())
		{
			if(entry.getValue().isControl())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * CD操作の対応有無を返す
	 *
	 * @return true:対応 false:未対応
	 */
	public boolean hasCdOperation()
	{
		if(mCdOperations.isEmpty())
		{
			return false;
		}

		for(Map.Entry<String, OperationCd> entry : mCdOperations.entrySet())
		{
			if(entry.getValue().isControl())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * オーディオ出力選択操作の対応有無を返す
	 *
	 * @return true:対応 false:未対応
	 */
	public boolean hasAudioOutOperation() {
		// The emptiness test uses the list, but the loop reads the map. The result is true only
		// when the list is non-empty and some map entry has isControl set.
		if (mVariableOutList.isEmpty()) {
			return false;
		}

		for(Map.Entry<String, OperationValiableOut> entry : mOperationValiableOut.entrySet()) {
			if(entry.getValue().isControl()) {
				return true;
			}
		}

		return false;
	}

	public boolean hasVariableOutRangeOperation() {
		if (mVariableOutList.isEmpty()) {
			return false;
		}

		for(Map.Entry<String, OperationValiableOut> entry : mOperationValiableOut.entrySet()) {
			OperationValiableOut valiableOut = entry.getValue();
		}
		return false;
	}

	/**
	 * エクステンドCD操作の対応有無を返す
	 *
	 * @return true:対応 false:未対応
	 */
	public boolean hasExtCdOperation() {
		if (mExtCdOperations.isEmpty()) {
			return false;
		}

		for(Map.Entry<String, OperationExtCd> entry : mExtCdOperations.entrySet()) {
			if(entry.getValue().isControl()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean doStartElement(ElementTag currentTag)
	{
		// Returning false marks the tags that createSubElement supplies. Band is the one tag here
		// for which createSubElement returns null.
		boolean isAutoCreate = true;

		switch (currentTag)
		{
			//このメソッドでは構築しない要素定義
			case Band:
			case Cursor:
			case TunerOperation:
			case BdOperation:
			case CdOperation:
			case ExtCdOperation:
			case DockOperation:
			case QuickSelect:
			case AmplifierOperation:
			case VariableOut:
				isAutoCreate = false;
				break;

			default:
		}

		return isAutoCreate;
	}

	@Override
	protected boolean  doStartElement(ElementTag currentTag,int i)
	{

		// Logs every indexed start tag with its index.
		LogUtil.v("currentTag="+currentTag.name()+" idx="+i);

		boolean isAutoCreate = true;

		// The five list kinds return false so that their indexed instances come from
		// createSubElement(tag, idx). Any other tag takes the same decision as the one-argument
		// form.
		switch (currentTag)
		{
			//このメソッドでは構築しない要素定義
			case TunerOperation:
			case BdOperation:
			case CdOperation:
			case ExtCdOperation:
			case VariableOut:
				isAutoCreate = false;
				break;

			default:
				return doStartElement(currentTag);
		}

		return isAutoCreate;

	}

	@Override
	protected void doEndElement(ElementTag currentTag)
	{
		switch(currentTag)
		{
		case Operation:
			// The cursor and amplifier are registered under their function names at this point,
			// after their child values have been read.
			mOperations.put(mCursor.getFunctionName(), mCursor);
			mOperations.put(mOperationAmplifier.getFunctionName(), mOperationAmplifier);

			for(OperationTuner tuner : mTunerList)
			{
				// Two entries with the same tag string share one key, so the later one in list
				// order replaces the earlier. For example, tuners A then B with the same tag leave
				// only B in the map.
				mTunerOperations.put(tuner.getElementTagString(), tuner);
			}

			for(OperationBd bd : mBdList)
			{
				mBdOperations.put(bd.getElementTagString(), bd);
			}

			for(OperationCd cd : mCdList)
			{
				mCdOperations.put(cd.getElementTagString(), cd);
			}

			for(OperationExtCd extCd : mExtCdList)
			{
				mExtCdOperations.put(extCd.getElementTagString(), extCd);
			}

			for(OperationValiableOut variableOut : mVariableOutList) {
				mOperationValiableOut.put(variableOut.getElementTagString(), variableOut);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void setMergeMode(boolean isMergeMode)
	{
		// Pushes the flag to the quick select, the cursor, every list entry and the dock, then
		// sets it on this element through super.
		mQuickSelect.setMergeMode(isMergeMode);
		mCursor.setMergeMode(isMergeMode);

		for(OperationTuner tuner : mTunerList)
		{
			tuner.setMergeMode(isMergeMode);
		}

		for(OperationBd cd : mBdList)
		{
			cd.setMergeMode(isMergeMode);
		}

		for(OperationCd cd : mCdList)
		{
			cd.setMergeMode(isMergeMode);
		}

		for(OperationExtCd extCd : mExtCdList)
		{
			extCd.setMergeMode(isMergeMode);
		}

		for(OperationValiableOut variableOut : mVariableOutList)
		{
			variableOut.setMergeMode(isMergeMode);
		}

		mDock.setMergeMode(isMergeMode);

		super.setMergeMode(isMergeMode);
	}

	@Override
	public AbstractElement createSubElement(ElementTag elementTag)
	{
		AbstractElement ret=null;

		switch (elementTag)
		{
			// Single children are returned as the same instance each time, so repeated tags add to
			// one object rather than making new ones.
			case Cursor:
				ret=mCursor;
				break;

			case TunerOperation:
			case BdOperation:
			case CdOperation:
			case ExtCdOperation:
			case VariableOut:
				// An unindexed list tag is treated as index 0.
				ret=createSubElement(elementTag,0);
				break;

			case DockOperation:
				ret=mDock;
				break;
			case QuickSelect:
				ret = mQuickSelect;
				break;
			case AmplifierOperation:
				ret = mOperationAmplifier;
				break;

			default:
				ret=null;
				break;
		}

		return ret;
	}

	@Override
	public AbstractElement createSubElement(ElementTag elementTag, int idx)
	{
		AbstractOperation ret=null;
		switch (elementTag)
		{
		case TunerOperation:
			// Outside merge mode every call appends a new entry, even if one with the same number
			// already exists.
			if (isMergeMode()==false){
				ret=new OperationTuner(idx);
				mTunerList.add((OperationTuner)ret);
			}else {
				// In merge mode the first entry whose getNumber equals idx is reused. For example,
				// with BD entries 1 and 2, idx 2 returns the existing second entry, while idx 3
				// appends a new one.
				for(OperationTuner tuner : mTunerList)
				{
					if(tuner.getNumber() == idx)
					{
						ret = tuner;
						break;
					}
				}
				if (ret == null){
					ret = new OperationTuner(idx);
					mTunerList.add((OperationTuner)ret);
				}
			}
			break;

		case BdOperation:
			if (isMergeMode()==false){
				ret=new OperationBd(idx);
				mBdList.add((OperationBd)ret);
			}else
			{
				for(OperationBd bd : mBdList)
				{
					if(bd.getNumber() == idx)
					{
						ret = bd;
						break;
					}
				}
				if (ret == null)
				{
					ret = new OperationBd(idx);
					mBdList.add((OperationBd)ret);
				}
			}
			break;

		case CdOperation:
			if(isMergeMode() == false)
			{
				ret = new OperationCd(idx);
				mCdList.add((OperationCd)ret);
			}
			else
			{
				for(OperationCd cd : mCdList)
				{
					if(cd.getNumber() == idx)
					{
						ret = cd;
						break;
					}
				}

				if(ret == null)
				{
					ret = new OperationCd(idx);
					mCdList.add((OperationCd)ret);
				}
			}
			break;

		case ExtCdOperation:
			if (isMergeMode() == false) {
				ret = new OperationExtCd(idx);
				mExtCdList.add((OperationExtCd) ret);
			} else {
				for (OperationExtCd extCd : mExtCdList) {
					if (extCd.getNumber() == idx) {
						ret = extCd;
						break;
					}
				}

				if (ret == null) {
					ret = new OperationExtCd(idx);
					mExtCdList.add((OperationExtCd) ret);
				}
			}
			break;

		case VariableOut:
			if (isMergeMode() == false) {
				ret = new OperationValiableOut(idx);
				mVariableOutList.add((OperationValiableOut) ret);
			} else {
				for (OperationValiableOut variableOut : mVariableOutList) {
					if (variableOut.getNumber() == idx) {
						ret = variableOut;
						break;
					}
				}

				if (ret == null) {
					ret = new OperationValiableOut(idx);
					mVariableOutList.add((OperationValiableOut) ret);
				}
			}
			break;

		default:
			break;
	}

		// Returns null for any tag without a case above.
		return ret;
	}

}
