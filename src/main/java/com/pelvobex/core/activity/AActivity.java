package com.pelvobex.core.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有Activity的基类
 */
public abstract class AActivity extends AppCompatActivity {
}
