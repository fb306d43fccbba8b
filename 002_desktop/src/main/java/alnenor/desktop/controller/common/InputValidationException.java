/*
 * Checked exception carrying a user-facing message for rejected input.
 */
package alnenor.desktop.controller.common;

public class InputValidationException extends Exception {
   public InputValidationException(String message) {
      super(message);
   }
}
