/*
 * Runs an email and password sign-in screen on Firebase Auth and reports the outcome to whoever
 * started it, through one result intent whose "Result" extra holds a message. The login button
 * checks the trimmed fields and then signs in: success sets RESULT_OK and closes, while failure
 * shows the error in a dialog and sets RESULT_CANCELED but keeps the screen open. The sign-up
 * button hands the typed text to SignUpActivity under request code 11, and a RESULT_OK from there
 * is passed on as this screen's own success. Back and the Up arrow both report RESULT_CANCELED
 * before closing.
 */
package com.fenmemex.calltaxi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.firebase.auth.FirebaseAuth

class SignInActivity : AppCompatActivity() {
    private lateinit var passwordField: EditText
    private lateinit var emailField: EditText
    private var mFirebaseAuth: FirebaseAuth? = null
    private lateinit var context: Context
    /**
     * The same Intent is reused for every setResult call, and each path overwrites its "Result"
     * extra, so the caller sees only the last message put before finish.
     */
    private lateinit var resultIntent: Intent
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar
        )
        // Taps on the Up arrow arrive in onOptionsItemSelected as android.R.id.home.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        resultIntent = Intent()
        context = this
        mFirebaseAuth = FirebaseAuth.getInstance()
        emailField = findViewById(R.id.emailField)
        passwordField = findViewById(R.id.passwordField)
        val signUpButton = findViewById<Button>(R.id.signUpButton)
        signUpButton.setOnClickListener(View.OnClickListener {
            val intent: Intent = Intent(context, SignUpActivity::class.java)
            // The raw, untrimmed field text goes out under "USER_NAME" and "PASSWORD", the keys
            // SignUpActivity reads to prefill its fields.
            intent.putExtra("USER_NAME",emailField.text.toString())
            intent.putExtra("PASSWORD",passwordField.text.toString())
            // Request code 11 is the value onActivityResult checks before treating a finished
            // sign-up as a successful sign-in.
            startActivityForResult(intent, 11)
        })

        val logInButton = findViewById<Button>(R.id.loginButton)
            logInButton.setOnClickListener(View.OnClickListener {
                val email = emailField.text.toString().trim()
                val password = passwordField.text.toString().trim()
                if (email.isEmpty()) {
                    emailField.error = getString(R.string.user_name_hint)
                    logInButton.isEnabled = true
                } else if (password.isEmpty()) {
                    passwordField.error = getString(R.string.password_hint)
                    logInButton.isEnabled = true
                } else {
                    // Binding the listener to this activity means Firebase removes the callback if
                    // the activity stops before the task completes.
                    mFirebaseAuth!!.signInWithEmailAndPassword(email, password).addOnCompleteListener(this) { task ->
                            if (task.isSuccessful) {
                                val mMessage = getString(R.string.signin_sucess)
                                resultIntent.putExtra("Result", mMessage)
                                setResult(Activity.RESULT_OK, resultIntent)
                                finish()
                            } else {
                                // On failure the screen stays open with RESULT_CANCELED already
                                // set, so a later retry or back press replaces that result.
                                val builder = AlertDialog.Builder(this)
                                builder.setMessage(task.exception!!.message)
                                builder.setTitle(R.string.login_error_title)
                                builder.setPositiveButton(android.R.string.ok, null)
                                val dialog = builder.create()
                                dialog.show()
                                val mMessage = getString(R.string.signin_failed)
                                resultIntent.putExtra("Result", mMessage)
                                setResult(Activity.RESULT_CANCELED, resultIntent)
                            }
                        }
                }
            })
        val resetPassBtn = findViewById<Button>(R.id.resetPassButton)
        resetPassBtn.setOnClickListener(View.OnClickListener {
            val email = emailField.text.toString().trim { it <= ' ' }
            if (email.isEmpty()) {
                emailField.error = getString(R.string.email_hint)
            } else {
                mFirebaseAuth!!.sendPasswordResetEmail(email).addOnCompleteListener { task ->
                    val message: Int
                    // The toast shows either the success or the failure text, and the screen stays
                    // open in both cases.
                    message = if (task.isSuccessful) {
                        R.string.reset_user_success
                    } else {
                        R.string.reset_user_failed
                    }
                    Toast.makeText(this@SignInActivity, message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for request 11 counts here; a cancelled sign-up leaves this screen open
        // and its result unchanged.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {     // sign Up
            val mMessage = getString(R.string.signup_success)
            resultIntent.putExtra("Result",mMessage)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, because super finishes the activity and
        // the result has to be in place first.
        val mMessage = getString(R.string.signin_failed)
         resultIntent.putExtra("Result",mMessage)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up is routed through onBackPressed so both exits report the same cancelled result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
