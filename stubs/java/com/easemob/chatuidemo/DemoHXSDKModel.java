// Stand-in for the Easemob demo app's DemoHXSDKModel (the app's notification settings model).
package com.easemob.chatuidemo;

import com.easemob.applib.model.HXSDKModel;

public class DemoHXSDKModel extends HXSDKModel {
}
