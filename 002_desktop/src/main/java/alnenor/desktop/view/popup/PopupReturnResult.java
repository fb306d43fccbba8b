/*
 * Outcome a popup records for the button that closed it.
 */
package alnenor.desktop.view.popup;

public enum PopupReturnResult {
	OK,
	CANCEL,
	CLOSE,
	EDIT,
	PRINT,
	SAVE,
	DELETE,
	ACCEPT,
	REJECT,
	WRITE;

}
