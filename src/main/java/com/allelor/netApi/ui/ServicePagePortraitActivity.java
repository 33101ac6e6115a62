package com.allelor.netApi.ui;

/**
 * The customer service page in portrait (the manifest fixes the orientation).
 */
public class ServicePagePortraitActivity extends ServicePageActivity {
}
