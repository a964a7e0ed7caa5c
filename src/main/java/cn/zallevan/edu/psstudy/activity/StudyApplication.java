/*
 * Application class that adds nothing; all of its behavior comes from BaseApplication.
 */
package cn.zallevan.edu.psstudy.activity;

import cn.zallevan.edu.studylib.base.BaseApplication;

public class StudyApplication extends BaseApplication {
}
