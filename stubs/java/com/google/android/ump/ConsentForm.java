// Stand-in for Google UMP consent (not served here): no consent form is ever required; ads may then be requested.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** {@code formError} is null when the form was completed or not needed. */
        void onConsentFormDismissed(FormError formError);
    }
}
