package alnenor.desktop.view;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

/**
 * Number formatter that accepts an empty field as no value. Without this, clearing a field that
 * had a value would make the field revert to the old value when it loses focus, so an empty
 * amount could never reach the validators.
 */
public class SNumberFormatter extends NumberFormatter {

  public SNumberFormatter(NumberFormat format) {
    super(format);
  }
  
  @Override
  public Object stringToValue(String text) throws ParseException {
    // Blank or whitespace-only text becomes null instead of a parse error, so a cleared amount
    // commits as no value.
    if (text == null || text.trim().length() == 0) {
      return null;
    }
    return super.stringToValue(text);
  }
  
}
