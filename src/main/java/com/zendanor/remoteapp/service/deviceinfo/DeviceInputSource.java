/*
 * Collects the Source entries of an InputSource block into an ordered list and into a map keyed by
 * function name. On a normal parse each Source is appended to mSourceList and copied into mSource
 * when InputSource closes. In merge mode new Sources collect in mSourceMergeList, and at the close
 * they are applied to mSourceList by function name: replaced in place, removed when the new
 * SourcePath is empty, or appended when new.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceInputSource extends AbstractElement {
	public static class Source extends AbstractElement {
		Source() {
			super(ElementTag.Source);
		}

		public String getIconId(){
			return getValue(ElementTag.IconId);
		}
		public String getDefaultName(){
			return getValue(ElementTag.DefaultName);
		}
		public String getFuncName(){
			String funcName = getValue(ElementTag.FuncName);
			// Spaces and case are ignored, so "Portable In" and "PORTABLEIN" both come back as
			// "AUXA".
			if(funcName.replace(" ", "").equalsIgnoreCase("PortableIn")){
				LogUtil.e("PortableIn → AUXA");
				funcName = "AUXA";
			}
			return funcName;
		}
		public String getSourcePath(){
			return getValue(ElementTag.SourcePath);
		}
		public String getRelatedFunc(){
			return getValue(ElementTag.RelatedFunc);
		}
		public int getGroupNo(){
			return getIntValue(ElementTag.GroupNo, -1);
		}


		@Override
		public boolean doStartElement(ElementTag tag) {
			return true;
		}
	}

	private List<Source> mSourceList = new ArrayList<Source>();
	private List<Source> mSourceMergeList = new ArrayList<Source>();
	private Map<String, Source> mSource = new LinkedHashMap<>();

	DeviceInputSource() {
		super(ElementTag.InputSource);
	}

	public List<Source> getSourceList() {
		return mSourceList;
	}

	public Map<String, Source> getSourceMap() {
		return mSource;
	}


	@Override
	public boolean doStartElement(ElementTag tag) {
		switch (tag) {
		case Source:
			return false;
		default:
			break;
		}
		return true;
	}

	@Override
	public AbstractElement createSubElement(ElementTag tag) {
		Source element;
		switch (tag) {
		case Source:
			element = new Source();
			if(isMergeMode() == false){
				mSourceList.add(element);
			}else{
				mSourceMergeList.add(element);
			}
			return element;
		default:
			return null;
		}
	}

	public boolean isAvailableGetDeletedSource(){
        int element=getIntValue(ElementTag.GetDeleteSource, 0);
        return ( element == 1 );
    }

	@Override
	protected void doEndElement(ElementTag tag) {
		// Acts only on this element's own closing tag; closings of nested Source elements pass
		// through.
		if(tag == this.myTag()){
			if(isMergeMode() == true){
				// mSourceMergeListの要素を基にmSourceListを更新する

				for(Source addition : mSourceMergeList){
					// 一応個別コレクションにも反映させる
					mSource.put(addition.getFuncName(), addition);

					// Function names are compared case-insensitively; the first match in
					// mSourceList is the one updated.
					Source isExist = null;
					for(Source preExist : mSourceList){
						if(addition.getFuncName().equalsIgnoreCase(preExist.getFuncName())){
							isExist = preExist;
							break;
						}
					}

					// Example: with [TUNER, HDMI1], a merged HDMI1 with an empty SourcePath leaves
					// [TUNER], and a merged CD with a path gives [TUNER, HDMI1, CD]; a new entry
					// with an empty path is not added.
					if(isExist == null){
						// 同Functionが存在しなかった場合 ... 追加の場合だけ末端に追加して終了
						if( addition.getSourcePath().isEmpty() == false){
							mSourceList.add(addition);
						}
					}else{
						// 同Functionを上書きで登録

						int index = mSourceList.indexOf(isExist);
						// Both branches keep the list position, so a replaced source stays where
						// the original was.
						if(addition.getSourcePath().isEmpty() == true){
							mSourceList.remove(index);
						}else{
							mSourceList.remove(index);
							mSourceList.add(index, addition);
						}
					}
				}
				// mSource still holds every merged entry, including those just removed from
				// mSourceList.
				mSourceMergeList.clear();
			}else{

				// 一応個別コレクションにも反映させる
				for(Source addition : mSourceList){
					mSource.put(addition.getFuncName(), addition);
				}
			}
		}
	}
}
