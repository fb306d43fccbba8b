/*
 * Contract for input validators, with separate entry points for new records and edits; failures
 * are thrown as InputValidationException.
 */
package alnenor.desktop.controller.common;

public interface AlnenorDataValidator {
   public boolean validate() throws InputValidationException;
   public boolean validateEdit() throws InputValidationException;
}
