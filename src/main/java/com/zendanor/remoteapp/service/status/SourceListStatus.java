/*
 * Builds a source list from default function names and user renames. The constructor fills in
 * missing renames and keeps the deletion flags alongside.
 */
package com.zendanor.remoteapp.service.status;

import java.lang.reflect.Array;

public class SourceListStatus {

	private String[] mFunctionNames;
	private String[] mRenamedFunctions;
	private boolean[] mIsDeletedStatuses;

	public SourceListStatus(String[] function_names, String[] renamed_function, boolean[] isDeletedStatuses) {
		// If either name array is null, every field stays null, including the deletion flags, so
		// all getters return null.
		if ((function_names != null) && (renamed_function != null)) {
			String[][] complemented_funtions = getComplementedFuntions(function_names, renamed_function);
			mFunctionNames = complemented_funtions[0];
			mRenamedFunctions = complemented_funtions[1];
			mIsDeletedStatuses = isDeletedStatuses;
		}
	}

	public String[] getDefaultNames() {
		return mFunctionNames;
	}

	public String[] getRenamedFunctions() {
		return mRenamedFunctions;
	}

	public boolean[] getDeletedStatuses() {
		return mIsDeletedStatuses;
	}

	// Row 0 holds the default names, row 1 the renamed names (empty renames fall back to the default name)
	private String[][] getComplementedFuntions(String[] function_names, String[] renamed_function) {
		// Array.newInstance with {2, n} creates a 2-by-n String array. renamed_function must have
		// at least function_names.length entries.
		int[] function_length = new int[] { 2, function_names.length };
		String[][] complemented_funtions = (String[][]) Array.newInstance(String.class, function_length);

		for (int index = 0; index < function_names.length; index++) {
			complemented_funtions[0][index] = function_names[index];
			// A name equal to "SOURCE" (trimmed, any case) keeps its empty rename. Example: names
			// {"CD ", "SOURCE"} with renames {"", ""} give {"CD", ""}.
			if (!function_names[index].trim().equalsIgnoreCase("SOURCE")
					&& renamed_function[index].trim().equalsIgnoreCase("")) {
				complemented_funtions[1][index] = (function_names[index]).trim();
			} else {
				complemented_funtions[1][index] = renamed_function[index].trim();
			}
		}

		return complemented_funtions;
	}
}
