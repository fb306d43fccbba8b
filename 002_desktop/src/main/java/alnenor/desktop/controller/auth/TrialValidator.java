/*
 * Checks the input of a trial agency form field by field against the rules FieldUtil applies to
 * the matching AgencyEntity properties, and holds the results for callers. The constructor stores
 * raw text, and validate() then runs one private check per field in a fixed order. Each check
 * passes the entity class, the property name, the raw value and a user-facing label to
 * FieldUtil.validate, then stores the returned value. Text fields are replaced in place, while
 * each phone or mobile part is kept as a raw string and converted into a separate Short or Integer
 * field. The getters are meant to be read after validate() succeeds, since the numeric ones stay
 * null until then.
 */
package alnenor.desktop.controller.auth;

import alnenor.common.util.FieldUtil;
import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.AlnenorDataValidator;
import alnenor.desktop.entity.agency.AgencyEntity;

public class TrialValidator implements AlnenorDataValidator {

   private String bizName;
   private String firstName;
   private String lastName;

   /**
    * Each raw ...Str field pairs with the typed field below it; only its validate step writes the
    * typed one, so that field holds null until validate() has reached that step.
    */
   private String phCounStr;
   private Short phCoun;
   private String phAreaStr;
   private Short phArea;
   private String phoneStr;
   private Integer phone;
   private String mobCounStr;
   private Short mobCoun;
   private String mobAreaStr;
   private Short mobArea;
   private String mobileStr;
   private Integer mobile;

   private String email;
   private String tradingAs;
   private String address1;
   private String address2;
   private String suburb;
   private String cityTown;

   private String postalCode;
   /**
    * country is stored and returned as given; no validate step touches it.
    */
   private String country;
   private String abbr;
   private String xeroKey;

   /**
    * Only stores the arguments, with no checking or conversion, so bad input is reported only when
    * validate() is called.
    */
   public TrialValidator(String bizName, String firstName, String lastName, 
                         String phCounStr, String phAreaStr, String phoneStr, 
                         String mobCounStr, String mobAreaStr, String mobileStr, 
                         String email, String tradingAs, String address1, String address2, 
                         String suburb, String cityTown, String postalCode, 
                         String country, String abbr, String xeroKey) {
      this.bizName = bizName;
      this.firstName = firstName;
      this.lastName = lastName;
      this.phCounStr = phCounStr;
      this.phAreaStr = phAreaStr;
      this.phoneStr = phoneStr;
      this.mobCounStr = mobCounStr;
      this.mobAreaStr = mobAreaStr;
      this.mobileStr = mobileStr;
      this.email = email;
      this.tradingAs = tradingAs;
      this.address1 = address1;
      this.address2 = address2;
      this.suburb = suburb;
      this.cityTown = cityTown;
      this.postalCode = postalCode;
      this.country = country;
      this.abbr = abbr;
      this.xeroKey = xeroKey;
   }

   /**
    * Runs the checks in a fixed order and stops at the first failure, so the exception names the
    * earliest bad field in this order; fields checked before it keep their validated values. It
    * returns true whenever it returns at all, since every failure is thrown instead.
    */
   public boolean validate() throws InputValidationException {
      validateBizName();
      validateFirstName();
      validateLastName();
      validatePhCoun();
      validatePhArea();
      validatePhone();
      validateMobCoun();
      validateMobArea();
      validateMobile();
      validateEmail();
      validateTradingAs();
      validateAddress1();
      validateAddress2();
      validateSuburb();
      validateCityTown();
      validatePostalCode();
      validateAbbr();
      validateXeroKey();
      return true;
   }
   
   /**
    * Edits follow exactly the same rules as new entries.
    */
   public boolean validateEdit() throws InputValidationException {
      return validate();
   }
   
   private void validateBizName() throws InputValidationException {
      try {
         // The cast expects FieldUtil to hand back the value in the property's type; a mismatch
         // throws ClassCastException, which the catch below turns into an InputValidationException
         // like any other failure.
         bizName = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "bizName", bizName
                                                  , "Business Name");
      } catch(Exception ex) {
         // Only the message is carried over; the original exception and its stack trace are
         // dropped, so the message is all the caller can show.
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validateFirstName() throws InputValidationException {
      try {
         firstName = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "firstName", firstName
                                                  , "First Name");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validateLastName() throws InputValidationException {
      try {
         lastName = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "lastName", lastName
                                                  , "Last Name");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }   
   
   private void validatePhCoun() throws InputValidationException {
      try {
         // Raw text goes in and a Short comes out, so the property type decides the conversion;
         // text FieldUtil cannot accept ends up as an InputValidationException carrying
         // FieldUtil's message.
         phCoun = (Short)FieldUtil.validate(AgencyEntity.class
                                                  , "phCoun", phCounStr
                                                  , "Phone country code");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validatePhArea() throws InputValidationException {
      try {
         phArea = (Short)FieldUtil.validate(AgencyEntity.class
                                                  , "phArea", phAreaStr
                                                  , "Phone area code");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validatePhone() throws InputValidationException {
      try {
         // The full numbers are cast to Integer, while the country and area codes above are cast
         // to Short.
         phone = (Integer)FieldUtil.validate(AgencyEntity.class
                                                  , "phone", phoneStr
                                                  , "Phone number");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }   
   
   private void validateMobCoun() throws InputValidationException {
      try {
         mobCoun = (Short)FieldUtil.validate(AgencyEntity.class
                                                  , "mobCoun", mobCounStr
                                                  , "Mobile country code");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validateMobArea() throws InputValidationException {
      try {
         mobArea = (Short)FieldUtil.validate(AgencyEntity.class
                                                  , "mobArea", mobAreaStr
                                                  , "Mobile area code");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validateMobile() throws InputValidationException {
      try {
         mobile = (Integer)FieldUtil.validate(AgencyEntity.class
                                                  , "mobile", mobileStr
                                                  , "Mobile number");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   // An empty email is allowed; otherwise it must match a basic address pattern
   private void validateEmail() throws InputValidationException {
      try {
         // FieldUtil runs first, so its rules apply before the pattern check, and its returned
         // value is what gets matched.
         email = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "email", email, "Email");
         
         if(email.length() > 0) {
            String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" +
                           "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*(.[_A-Za-z0-9-]+)";
            if(!email.matches(regex)) {
               // The catch below catches this as well and rethrows a new exception with the same
               // message, so callers still see "Invalid email format".
               throw new InputValidationException("Invalid email format");
            }   
         }
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   private void validateTradingAs() throws InputValidationException {
      try {
         tradingAs = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "tradingAs", tradingAs
                                                  , "Trading As");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   private void validateAddress1() throws InputValidationException {
      try {
         address1 = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "address1", address1
                                                  , "Address 1");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   private void validateAddress2() throws InputValidationException {
      try {
         address2 = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "address2", address2
                                                  , "Address 2");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }    
   
   private void validateSuburb() throws InputValidationException {
      try {
         suburb = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "suburb", suburb
                                                  , "Suburb");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   private void validateCityTown() throws InputValidationException {
      try {
         cityTown = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "cityTown", cityTown
                                                  , "City / Town");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }  
   
   private void validatePostalCode() throws InputValidationException {
      try {
         postalCode = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "postalCode", postalCode
                                                  , "Postal Code");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   } 
   
   private void validateAbbr() throws InputValidationException {
      try {
         // The abbr property appears to the user as "Prefix" in error messages.
         abbr = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "abbr", abbr
                                                  , "Prefix");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }
   
   private void validateXeroKey() throws InputValidationException {
      try {
         // Last check in the sequence, so a failure here means every earlier field already passed.
         xeroKey = (String)FieldUtil.validate(AgencyEntity.class
                                                  , "xeroKey", xeroKey
                                                  , "Xero Key");
      } catch(Exception ex) {
         throw new InputValidationException(ex.getMessage());
      }
   }

   public String getBizName() {
      return bizName;
   }

   public String getFirstName() {
      return firstName;
   }

   public String getLastName() {
      return lastName;
   }

   /**
    * Typed getters return null until validate() has run the matching step, and keep the last
    * validated value after that.
    */
   public Short getPhCoun() {
      return phCoun;
   }

   public Short getPhArea() {
      return phArea;
   }

   public Integer getPhone() {
      return phone;
   }

   public Short getMobCoun() {
      return mobCoun;
   }

   public Short getMobArea() {
      return mobArea;
   }

   public Integer getMobile() {
      return mobile;
   }

   public String getEmail() {
      return email;
   }

   public String getTradingAs() {
      return tradingAs;
   }

   public String getAddress1() {
      return address1;
   }

   public String getAddress2() {
      return address2;
   }

   public String getSuburb() {
      return suburb;
   }

   public String getCityTown() {
      return cityTown;
   }

   public String getPostalCode() {
      return postalCode;
   }

   /**
    * Returns the country exactly as it was passed to the constructor.
    */
   public String getCountry() {
      return country;
   }

   public String getAbbr() {
      return abbr;
   }

   public String getXeroKey() {
      return xeroKey;
   }
}
