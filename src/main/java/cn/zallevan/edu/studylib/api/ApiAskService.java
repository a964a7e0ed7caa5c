/*
 * Declares the app's HTTP endpoints as a Retrofit interface. BaseActivity turns it into a working
 * service with Retrofit.create and a Gson converter, so each method returns a Call whose JSON
 * reply is mapped into the named bean. Paths are relative and resolve under the Retrofit base URL;
 * chapter/lists has no v1/ prefix, so it sits directly under that base. Methods marked
 * FormUrlEncoded send their fields in the request body, while the GET methods send theirs in the
 * query string.
 */
package cn.zallevan.edu.studylib.api;

import cn.zallevan.edu.studylib.bean.BannerFindBean;
import cn.zallevan.edu.studylib.bean.CategoryListsBean;
import cn.zallevan.edu.studylib.bean.ChapterListsBean;
import cn.zallevan.edu.studylib.bean.CollectCoursesBean;
import cn.zallevan.edu.studylib.bean.CommonBean;
import cn.zallevan.edu.studylib.bean.CourseDetailsBean;
import cn.zallevan.edu.studylib.bean.CourseListsBean;
import cn.zallevan.edu.studylib.bean.StuCoursesBean;
import cn.zallevan.edu.studylib.bean.UserLoginBean;
import cn.zallevan.edu.studylib.bean.UserRegisterBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @类名：ApiAskService
 * @描述：
 */
public interface ApiAskService<T> {

    /** 用户登录 */
    @FormUrlEncoded
    @POST("v1/user/{name}/login")
    Call<UserLoginBean> userLogin(@Path("name") String name, @FieldMap Map<String,String> params);

    /** 加入或者取消收藏课程 */
    @FormUrlEncoded
    @POST("v1/course/collect")
    Call<CommonBean> collectCourse(@Field("id") int id);

    /** 系统意见反馈 */
    @FormUrlEncoded
    @POST("v1/user/feedback")
    Call<CommonBean> userFeedback(@FieldMap Map<String,String> params);

    /** 用户退出登录 */
    @POST("v1/user/signOut")
    Call<CommonBean> userSignOut();

    /** 用户注册，账号和密码放在表单里，不进地址 */
    @FormUrlEncoded
    @POST("v1/user/register")
    Call<UserRegisterBean> userRegister(@FieldMap Map<String, String> params);

    /** 获取轮播图数据 */
    @GET("v1/banner/find")
    Call<BannerFindBean> findBanner(@Query("id") int id);

    /** 获取对应章下的小节 */
    @GET("chapter/lists")
    Call<ChapterListsBean> chapterLists(@QueryMap Map<String, String> params);

    /** 获取课程列表 */
    @GET("v1/course/lists")
    Call<CourseListsBean> getCourses(@QueryMap Map<String, String> params);

    /** 根据课程id获取课程详情 */
    @FormUrlEncoded
    @POST("v1/course/details")
    Call<CourseDetailsBean> getCourseDetails(@Field("id") int id);

    /** 获取课程分类列表 */
    @GET("v1/category/lists")
    Call<CategoryListsBean> categoryLists();

    /** 获取用户学习的课程 */
    @POST("v1/course/stus")
    Call<StuCoursesBean> stuCourses();

    /** 获取用户收藏过的课程 */
    @POST("v1/course/collects")
    Call<CollectCoursesBean> collectCourses();

    /**
     * Sends the map entries as a URL-encoded form to v1/user/start. The reply is parsed into
     * UserLoginBean, the same type userLogin returns, but this path has no {name} segment.
     */
    @FormUrlEncoded
    @POST("v1/user/start")
    Call<UserLoginBean> userStart(@FieldMap Map<String,String> params);
}
