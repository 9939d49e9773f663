package com.renterix.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The equalizer screen (only referenced by the player): an empty screen. */
public class EqualizeActivity extends AppCompatActivity {
}
