/*
 * Creates a Firebase Auth account from an email, a password and a display name, starting with the
 * fields prefilled from the extras that SignInActivity sends. The sign-up button checks the fields
 * in order, creates the user and then sets the display name. RESULT_OK and a "Result" message are
 * set once the account exists, and the screen closes when the profile update completes. It can
 * also open SignInActivity under request code 12 and passes on a successful sign-in as its own
 * result, while back and Up report RESULT_CANCELED.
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
import com.google.firebase.auth.UserProfileChangeRequest

class SignUpActivity : AppCompatActivity() {
    private lateinit var passwordEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var userNameField: EditText
    private lateinit var signUpButton: Button
    private var mFirebaseAuth: FirebaseAuth? = null
    private lateinit var resultIntent: Intent
    private lateinit var extras: Bundle
    private lateinit var context: Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        resultIntent = Intent()
        context = this
        // The launching intent must carry extras, because the !! throws in onCreate when there are
        // none.
        extras = intent.extras!!
        mFirebaseAuth = FirebaseAuth.getInstance()
        passwordEditText = findViewById(R.id.passwordField)
        emailEditText = findViewById(R.id.emailField)
        userNameField = findViewById(R.id.userNameField)
        signUpButton = findViewById(R.id.signUpButton)

        // Giving getString a default of "" leaves a field empty, rather than null, when its key is
        // missing.
        emailEditText.setText(intent.extras!!.getString("USER_NAME",""))
        passwordEditText.setText(intent.extras!!.getString("PASSWORD",""))

        val goToSignIn = findViewById<Button>(R.id.signInButton)
        goToSignIn.setOnClickListener {
            val intent = Intent(context,SignInActivity::class.java)
            // onActivityResult checks request code 12 to pass on a successful sign-in.
            startActivityForResult(intent,12)
        }

        signUpButton.setOnClickListener(View.OnClickListener {
            // The button is disabled while an attempt runs so it cannot be sent twice, and it is
            // turned back on after each validation failure and after a failed create.
            signUpButton.isEnabled = false
            val password = passwordEditText.text.toString()
            val email = emailEditText.text.toString()
            val passwordTrimmed = password.trim()
            val emailTrimmed = email.trim()
            // Email and password are trimmed, but the name is checked as typed, so only a truly
            // empty name field fails the check.
            val userName = userNameField.text.toString()
            // The checks run in order and only the first empty field gets an error; with both
            // email and name empty, only the email error appears.
            when {
                emailTrimmed.isEmpty() -> {
                    emailEditText.error = getString(R.string.user_name_hint)
                    signUpButton.isEnabled = true
                }
                passwordTrimmed.isEmpty() -> {
                    passwordEditText.error = getString(R.string.password_hint)
                    signUpButton.isEnabled = true
                }
                userName.isEmpty() -> {
                    signUpButton.isEnabled = true
                    userNameField.error = getString(R.string.name_error)
                    signUpButton.isEnabled = true
                }
                else -> {
                    // RESULT_OK is set as soon as the account exists, and the screen closes once
                    // the display name update ends. A failed update only shows its error.
                    mFirebaseAuth!!.createUserWithEmailAndPassword(emailTrimmed, passwordTrimmed).addOnCompleteListener(this) { task ->
                            if (task.isSuccessful) {
                                val mMessage = getString(R.string.signup_success)
                                resultIntent.putExtra("Result", mMessage)
                                setResult(Activity.RESULT_OK, resultIntent)
                                // The display name update runs only when Firebase reports a
                                // current user after the create.
                                if (mFirebaseAuth!!.currentUser != null) {
                                    val user = mFirebaseAuth!!.currentUser
                                    val profUpdate = UserProfileChangeRequest.Builder()
                                        .setDisplayName(userName)
                                        .build()
                                    // Both outcomes of the update close the screen. A failed
                                    // update adds only a toast with its message, and the account
                                    // and RESULT_OK stay as they are.
                                    user!!.updateProfile(profUpdate).addOnCompleteListener { task2 ->
                                            if (task2.isSuccessful) {
                                                //sign up is finished
                                                finish()
                                            } else {
                                                Toast.makeText(this, task2.exception!!.message, Toast.LENGTH_LONG).show()
                                                finish()
                                            }
                                        }
                                }
                            } else {
                                // If the create fails, the screen stays open with RESULT_CANCELED
                                // set and the button turned back on for another try.
                                val builder = AlertDialog.Builder(this)
                                builder.setMessage(task.exception!!.message)
                                builder.setTitle(R.string.signup_error_title)
                                builder.setPositiveButton(android.R.string.ok, null)
                                val dialog = builder.create()
                                dialog.show()
                                val mMessage = getString(R.string.signup_failed)
                                resultIntent.putExtra("Result", mMessage)
                                setResult(Activity.RESULT_CANCELED, resultIntent)
                                signUpButton.isEnabled = true
                            }
                        }
                }
            }
        })

        val deleteRequest = findViewById<Button>(R.id.deleteButton)
        deleteRequest.setOnClickListener {
            val intent = Intent(context,SupportActivity::class.java)
            // The extra holds the four-character text "null", not a null value.
            intent.putExtra("USER_ID", "null")
            // The support screen is started without a request for a result, so it cannot change
            // this screen's result.
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when{
            // Only a RESULT_OK for request 12 counts; it is passed on with the sign-in success
            // message, and then this screen closes.
            requestCode == 12 && resultCode == Activity.RESULT_OK -> {
                val mMessage = getString(R.string.signin_sucess)
                resultIntent.putExtra("Result",mMessage)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity.
        val mMessage = getString(R.string.signup_failed)
        resultIntent.putExtra("Result",mMessage)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up goes through onBackPressed so it reports the same cancelled result as back.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
