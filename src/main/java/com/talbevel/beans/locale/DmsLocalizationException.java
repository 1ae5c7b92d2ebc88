package com.talbevel.beans.locale;

/**
* This is a DmsLocalizationException
*/
public class DmsLocalizationException extends Exception
{
  /**
   * Constructor
   */
  public DmsLocalizationException(String err)
  {
      // Thrown by LocaleBean when the set, language or country is missing.
      super(err);
  }

}
