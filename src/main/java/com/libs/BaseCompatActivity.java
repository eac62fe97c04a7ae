/*
 * An AppCompatActivity subclass that adds no fields or behavior of its own.
 */
package com.libs;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCompatActivity extends AppCompatActivity {
}
