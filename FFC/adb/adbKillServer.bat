adb kill-server
