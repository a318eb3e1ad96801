package com.dortevan.ui.activity

// 0,5 SaniyeS
const val durationTime = 500L
