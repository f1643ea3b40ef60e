package com.zendanor.remoteapp.views;

/**
 * Gets each tap first; its return value decides if LeftRightButtons still runs its own action.
 */
public interface LeftRightButtonsListener
{
	/**
	* Action when Click Left Button
	*
	* @param buttonType	Left button type
	*
	* @return 	true	Do not execute action
	*			false	Execute framework action
	*/
	boolean onLeftButtonTap(LeftRightButtons.ButtonType buttonType);

	/**
	* Action when Click Right Button
	*
	* @param buttonType	Right button type
	*
	* @return 	true	Do not execute action
	*			false	Execute framework action
	*/
	boolean onRightButtonTap(LeftRightButtons.ButtonType buttonType);


} // end of interface LeftRightButtonsListener
