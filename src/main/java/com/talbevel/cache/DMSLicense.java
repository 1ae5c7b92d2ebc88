package com.talbevel.cache;

import com.talbevel.log.LogHandler;

import java.util.Calendar;
import java.util.Date;

/**
 * Singleton holding the license state and, for evaluation licenses, the expiration date.
 *
 */
public class DMSLicense {

    private int           m_numberOfDaysLeft = 0;
    private boolean       m_hasValidLicense  = false;
    private Date          m_expirationDate   = null;
    private boolean       m_evalLicense      = false;

    //-----------------------------------------------------------
    private DMSLicense() {  }
    //-----------------------------------------------------------
    static DMSLicense m_Self = null;

    /**
     * Lazily creates the single instance under the class lock. The instance's own methods are not
     * synchronized.
     */
    public static synchronized DMSLicense getInstance()
    {
        if (null == m_Self)
        {
            m_Self = new DMSLicense();
        }

        return m_Self;
    }



    //-----------------------------------------------------------

    /**
    * Sets the license info held by the singleton.
    *
    * @param data The license that has been obtained for the current realm
    */
    public void   setLicenseInfo (int data) {
        LogHandler.getInstance().write(4, "Setting license info  - data is " + data);
        if (data == 0) {
            m_hasValidLicense = true;
        } else {
            m_hasValidLicense = false;
        }
    }

    //-----------------------------------------------------------

    private void    computeExpirationDate(int data) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE,data);
        m_expirationDate = calendar.getTime();
    }

    //-----------------------------------------------------------

    /**
    * Compares the expiration date of an evaluation license with the current date.
    *
    * @return A positive value if the expiration date is still ahead.
    */
    private int      areDaysRemaining() {
        Date date = new Date();
        return m_expirationDate.compareTo(date);
    }

    //-----------------------------------------------------------

    /**
    * Indicates whether the license is valid.
    *
    * @return True if a valid license, else false.
    */
    public boolean  isLicenseValid() {
        if (m_hasValidLicense) {
            // Check to see if eval license - if eval return true if days remaining

            if (m_evalLicense) {
                LogHandler.getInstance().write(4, "Eval license - evaluating days left");
               if (areDaysRemaining() > 0) {
                   return true;
               } else {
                   return false;
               }
            } else {
                return true;
            }
        }
        return false;
    }

    //-----------------------------------------------------------
    /**
     * Gets the number of days remaining on the license. If the license is not the eval license then
     * 99 is returned. If the value computes to a negative then 0 is returned
     *
     * @return The number of days remaining on the license.
     */
    public long getNumberOfDaysLeft() {
        long days = 0;
        if (m_evalLicense) {
            Date date = new Date();
            long milis = m_expirationDate.getTime() - date.getTime();
            if (milis <= 0) { return 0; }
             try {
                 // 86400000 ms is one day (24*60*60*1000). Integer division truncates, so 1.9 days
                 // left reports 1.
                 days = milis / 86400000;
                 LogHandler.getInstance().write(4, "Remaining Days left in trial license is " + days);
                 return days;
             }
             catch (Exception e) {
                 return 0;
             }
        } else {
          return 99;  // for regular licenses
        }
      }


 }
