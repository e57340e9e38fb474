/*
 * Drives the sign-up and sign-in screens under Robolectric: each helper launches an activity,
 * fills its fields, clicks one button and returns the activity for checks on its result code, its
 * "Result" extra, dialogs, toasts and field errors. signUp passes email and password as intent
 * extras and types only the name, while signIn types both into its fields. Tests that sign in or
 * reset a password sign up first, because each test starts with an unused address.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SignInUpTest {
    private val auth = FirebaseAuth.getInstance()
    /**
     * JUnit 4 makes a new instance for every test method, so each test draws its own random
     * address.
     */
    private val email = UUID.randomUUID().toString() + "@mail.test"

    private fun signUp(email: String, password: String, name: String): SignUpActivity {
        // The address goes in the USER_NAME extra; screensOpenEachOtherAndBackCancels shows this
        // extra filling the email field.
        val activity = launch(SignUpActivity::class.java, Intent().putExtra("USER_NAME", email).putExtra("PASSWORD", password))
        activity.findViewById<EditText>(R.id.userNameField).setText(name)
        activity.findViewById<View>(R.id.signUpButton).performClick()
        idle()
        return activity
    }

    private fun signIn(email: String, password: String, button: Int = R.id.loginButton): SignInActivity {
        val activity = launch(SignInActivity::class.java)
        activity.findViewById<EditText>(R.id.emailField).setText(email)
        activity.findViewById<EditText>(R.id.passwordField).setText(password)
        activity.findViewById<View>(button).performClick()
        idle()
        return activity
    }

    /**
     * Matches the code and the "Result" extra passed to setResult; with no result intent set,
     * resultIntent is null and the call on it throws, failing the test.
     */
    private fun assertResult(activity: Activity, code: Int, message: Int) {
        assertEquals(code, shadowOf(activity).resultCode)
        assertEquals(activity.getString(message), shadowOf(activity).resultIntent.getStringExtra("Result"))
    }

    @Test
    fun signUpCreatesTheAccountWithItsNameAndATakenEmailFails() {
        val activity = signUp(email, "secret", "Ann")
        assertTrue(activity.isFinishing)
        assertResult(activity, Activity.RESULT_OK, R.string.signup_success)
        assertEquals("Ann", auth.currentUser!!.displayName)

        // A second sign-up with the same address, another password and another name must be
        // refused: a dialog shows, the screen stays open with RESULT_CANCELED and the button stays
        // usable.
        val again = signUp(email, "other", "Bob")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(again.isFinishing)
        assertResult(again, Activity.RESULT_CANCELED, R.string.signup_failed)
        assertTrue(again.findViewById<View>(R.id.signUpButton).isEnabled)
    }

    @Test
    fun signUpWithAnEmptyFieldShowsItsErrorAndSendsNothing() {
        // Each row blanks one input and names the field that must carry the error and its string;
        // a password of one space is expected to be refused like an empty one.
        for ((fields, error) in listOf(
            Triple("", "secret", "Ann") to Pair(R.id.emailField, R.string.user_name_hint),
            Triple(email, " ", "Ann") to Pair(R.id.passwordField, R.string.password_hint),
            Triple(email, "secret", "") to Pair(R.id.userNameField, R.string.name_error))) {
            val activity = signUp(fields.first, fields.second, fields.third)
            assertEquals(activity.getString(error.second), activity.findViewById<EditText>(error.first).error)
            assertTrue(activity.findViewById<View>(R.id.signUpButton).isEnabled)
            assertFalse(activity.isFinishing)
        }
        // None of the three refused attempts may have created the account, so signing in with its
        // password must not succeed.
        assertFalse(auth.signInWithEmailAndPassword(email, "secret").isSuccessful)
    }

    @Test
    fun signInNeedsTheRightPassword() {
        signUp(email, "secret", "Ann")
        val wrong = signIn(email, "wrong")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(wrong.isFinishing)
        assertResult(wrong, Activity.RESULT_CANCELED, R.string.signin_failed)

        val right = signIn(email, "secret")
        assertTrue(right.isFinishing)
        assertResult(right, Activity.RESULT_OK, R.string.signin_sucess)
    }

    @Test
    fun passwordResetNeedsAKnownEmail() {
        // An address of one space is expected to count as missing: the email field shows
        // email_hint and no toast is raised.
        val empty = signIn(" ", "", R.id.resetPassButton)
        assertEquals(empty.getString(R.string.email_hint), empty.findViewById<EditText>(R.id.emailField).error)
        assertNull(ShadowToast.getTextOfLatestToast())

        signIn(email, "", R.id.resetPassButton)
        assertEquals(empty.getString(R.string.reset_user_failed), ShadowToast.getTextOfLatestToast())
        signUp(email, "secret", "Ann")
        signIn(email, "", R.id.resetPassButton)
        assertEquals(empty.getString(R.string.reset_user_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun screensOpenEachOtherAndBackCancels() {
        // Clicking signUpButton on the sign-in screen must start SignUpActivity for a result,
        // carrying the typed email and password as USER_NAME and PASSWORD.
        val signIn = signIn(email, "secret", R.id.signUpButton)
        val started = shadowOf(signIn).nextStartedActivityForResult.intent
        assertEquals(SignUpActivity::class.java.name, started.component!!.className)
        assertEquals(email, started.getStringExtra("USER_NAME"))
        assertEquals("secret", started.getStringExtra("PASSWORD"))
        @Suppress("DEPRECATION")
        signIn.onBackPressed()
        assertResult(signIn, Activity.RESULT_CANCELED, R.string.signin_failed)

        val signUp = launch(SignUpActivity::class.java, started)
        assertEquals(email, signUp.findViewById<EditText>(R.id.emailField).text.toString())
        signUp.findViewById<View>(R.id.deleteButton).performClick()
        val support = shadowOf(signUp).nextStartedActivity
        assertEquals(SupportActivity::class.java.name, support.component!!.className)
        // getStringExtra gives a real null when the extra is missing, so this expects the
        // four-letter text "null" put in as USER_ID.
        assertEquals("null", support.getStringExtra("USER_ID"))
    }
}
