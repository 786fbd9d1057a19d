/*
 * Declares the app's Retrofit endpoints for login and account, the question bank, videos, course
 * catalogs, exams and mock exams, banners, notices and messages. Each method pairs an HTTP verb
 * and relative path with typed parameters. @Query values go into the query string by name, @Path
 * fills the {examId} segment, and @Body sends a prepared okhttp3 RequestBody. Every call returns
 * an RxJava 3 Observable, so the request is made when the caller subscribes, and responses are
 * parsed into the bean types named in the generics.
 */
package com.zennotro.zmosce.http.api;

import com.zennotro.zmosce.bean.MessageBean;
import com.zennotro.zmosce.bean.commen.SecurityTokenBean;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.bean.commen.tree.CourseTreeNodeTotalMapBean;
import com.zennotro.zmosce.bean.exam.ExamDetailBean;
import com.zennotro.zmosce.bean.exam.ExamGroupBean;
import com.zennotro.zmosce.bean.exam.ExamManageDetailBean;
import com.zennotro.zmosce.bean.exam.ExamMessageBean;
import com.zennotro.zmosce.bean.exam.ExamStationBean;
import com.zennotro.zmosce.bean.exam.ExamStationManageBean;
import com.zennotro.zmosce.bean.exam.ScoreTableBean;
import com.zennotro.zmosce.bean.exam.StudentTaskBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreBean;
import com.zennotro.zmosce.bean.exam.TeacherScoreDetailBean;
import com.zennotro.zmosce.bean.exam.TeacherSignBean;
import com.zennotro.zmosce.bean.exam.TeacherTaskBean;
import com.zennotro.zmosce.bean.home.BannerBean;
import com.zennotro.zmosce.bean.home.CollectStationBean;
import com.zennotro.zmosce.bean.home.NoticeBean;
import com.zennotro.zmosce.bean.home.VideoBean;
import com.zennotro.zmosce.bean.home.VideoCatalogBean;
import com.zennotro.zmosce.bean.home.VideoDetailCatalogBean;
import com.zennotro.zmosce.bean.login.LoginRequest;
import com.zennotro.zmosce.bean.login.UserInfoBean;
import com.zennotro.zmosce.bean.question.MockExamQuestionBean;
import com.zennotro.zmosce.bean.question.QuestionAnalysisBean;
import com.zennotro.zmosce.bean.question.QuestionDetailBean;
import com.zennotro.zmosce.bean.question.QuestionDetailScoreBean;
import com.zennotro.zmosce.bean.question.QuestionStationBean;
import com.zennotro.zmosce.bean.question.StationBean;
import com.zennotro.zmosce.bean.question.StationQuestionDetailBean;
import com.zennotro.zmosce.bean.teach.ClassChoiceBean;
import com.zennotro.zmosce.bean.teach.ClassStudentSizeBean;
import com.zennotro.zmosce.bean.teach.QuestionChoiceBean;
import com.zennotro.zmosce.bean.teach.QuestionSizeBean;
import com.zennotro.zmosce.http.bean.BaseResponse;
import com.zennotro.zmosce.http.bean.ListResponse;
import com.zennotro.zmosce.http.bean.PageResponse;
import com.zennotro.zmosce.http.bean.ResultResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading "/", so they resolve after a base URL that ends in "/", such as
 * UrlConstants.BASE_URL. Most results are wrapped as BaseResponse, with ListResponse for lists and
 * ResultResponse around PageResponse for paged data. getOsceCourseChapterList,
 * getQuestionCatalogTreeList, getTeacherListByOrgCode and getOrgInfoAndTeacherListByUser return
 * bare types, so code that expects the BaseResponse wrapper cannot handle them. Only login carries
 * the "NeedToken: false" header. changePwdByAuthCode and updatePwdByAuthCode reach the same
 * endpoint with the same query names, so their differing parameter order changes nothing on the
 * wire. createNewExam posts with no body.
 */
public interface APIService {

    /** ------------------------------------- 登录信息 ------------------------------------- **/
    //登陆
    @POST("userLogin")
    @Headers("NeedToken: false")
    Observable<BaseResponse<UserInfoBean>> login(@Body LoginRequest bodyRequest);

    //获取用户信息
    @GET("getUserModelByUuid_msg")
    Observable<BaseResponse<UserInfoBean>> getUserInfo(@Query("uuid") String uuid);

    //获取编辑后的用户信息
    @POST("updateUser_msg")
    Observable<BaseResponse<UserInfoBean>> updateUserInfo(@Body RequestBody body);

    //获取动态密钥
    @GET("system/getSecurityToken")
    Observable<BaseResponse<SecurityTokenBean>> getSecurityToken();

    //修改密码
    @POST("updateUserPassword")
    Observable<BaseResponse<Object>> changePassword(@Body RequestBody body);

    //发送手机验证码
    @GET("SendPhoneAuthCode")
    Observable<BaseResponse<Object>> sendAuthCode(@Query("phone") String phone, @Query("codeType") int codeType);

    //校验手机验证码
    @GET("checkPhoneAuthCode")
    Observable<BaseResponse<UserInfoBean>> checkAuthCode(@Query("phone") String phone, @Query("code") String code, @Query("codeType") int codeType);

    //根据验证码更改密码
    @GET("updatePassWordByAuthCode")
    Observable<BaseResponse<Object>> changePwdByAuthCode(@Query("phone") String phone, @Query("code") String code, @Query("passWord") String passWord);

    //根据验证码更改密码
    @GET("updatePassWordByAuthCode")
    Observable<BaseResponse<Object>> updatePwdByAuthCode(@Query("phone") String phone, @Query("passWord") String passWord, @Query("code") String code);

    //注销
    @GET("writeOffUser")
    Observable<BaseResponse> writeOffUser();


    /** ------------------------------------- 题库信息 ------------------------------------- **/

    //题库每日一题
    @GET("osce/question/getQuestionListEveryday")
    Observable<BaseResponse<ListResponse<QuestionStationBean>>> getQuestionListEveryday();

    //题库站位选择列表
    @GET("osce/question/getQuestionStationRateList")
    Observable<BaseResponse<ListResponse<StationBean>>> getQuestionStationRateList();

    //题库专项抢分题
    @GET("osce/question/getCaseQuestionListEveryday")
    Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCaseQuestionListEveryday();

    //题库热门考点
    @GET("osce/question/getHotQuestionListEveryday")
    Observable<BaseResponse<ListResponse<QuestionStationBean>>> getHotQuestionListEveryday();

    //题库专项抢分题&题库热门考点&题库每日一题 通过uuid获取题目
    @GET("osce/question/getQuestionDetailByUuid")
    Observable<BaseResponse<ResultResponse<QuestionDetailBean>>> getQuestionDetailByUuid(@Query("quuid") String quuid);

    //题库通过chapterId获取站位
    @GET("osce/question/getCollectQuestionList")
    Observable<BaseResponse<ListResponse<QuestionStationBean>>> getCollectQuestionList(@Query("chapterUuid") String chapterUuid);

    //题库通过questionUuid,chapterUuid获取站位列表中的题目
    @GET("osce/question/getCollectQuestionMsgList")
    Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getCollectQuestionMsgList(@Query("questionUuid") String questionUuid,
                                                                                                @Query("chapterUuid") String chapterUuid);

    //题库 获取用户的任一题目
    @GET("osce/question/getUserQuestionDetailByUuidAndType")
    Observable<BaseResponse<ResultResponse<QuestionDetailBean>>> getUserQuestionDetailByUuidAndType(@Query("quuid") String quuid,
                                                                                                     @Query("type") int type);

    //题库 用户操作题目 含收藏和取消收藏
    @POST("userCollection/opUserCollection")
    Observable<BaseResponse<Object>> questionCollect(@Body RequestBody body);

    //题库 获取用户得收藏站位列表
    @GET("osce/question/getCollectQuestionCountList")
    Observable<BaseResponse<ListResponse<CollectStationBean>>> getCollectStationList();

    //题库 提交用户做题答案
    @POST("osce/question/insertUserQuestionPractice")
    Observable<BaseResponse<Object>> submitAnswer(@Body RequestBody bodyRequest);

    //题库 获取用户最后一次答题问题
    @POST("osce/question/getUserLastQuestionPracticeList")
    Observable<BaseResponse<ListResponse<StationQuestionDetailBean>>> getUserLastQuestionPracticeList(@Body RequestBody body);

    //题库 获取题目的图片解析
    @GET("osce/QuestionImage/getOsceQuestionImageListByQuuid")
    Observable<BaseResponse<ListResponse<QuestionAnalysisBean>>> getOsceQuestionImageListByQuuid(@Query("quuid") String quuid);


    /** ------------------------------------- 首页信息 ------------------------------------- **/

    //获取推荐教学视频
    @GET("Courseware/getOsceVideoMsgListRecommend")
    Observable<BaseResponse<ListResponse<VideoBean>>> getHomeVideoList();

    //获取首页视频列表选项卡
    @GET("Courseware/getAllClinicCourseMedicalList")
    Observable<BaseResponse<ListResponse<VideoCatalogBean>>> getVideoTabList();


    /** ------------------------------------- 视频信息 ------------------------------------- **/

    //获取视频列表
    @POST("Courseware/getOsceVideoMsgList")
    Observable<BaseResponse<ResultResponse<PageResponse<VideoBean>>>> getVideoList(@Body RequestBody bodyRequest);

    //获取视频详情
    @GET("Courseware/getCoursewareVideoMsgById")
    Observable<BaseResponse<ResultResponse<VideoBean>>> getVideoDetail(@Query("coursewareId") int coursewareId);

    //获取视频目录
    @GET("Courseware/getOsceVideoCatalogListByCoursewareId")
    Observable<BaseResponse<ResultResponse<VideoDetailCatalogBean>>> getVideoCatalogList(@Query("coursewareId") int coursewareId);

    //插入课件观看记录
    @POST("osce/OsceCoursewareLog/insertOsceCoursewareLog")
    Observable<BaseResponse<Object>> insertCoursewareLog(@Body RequestBody bodyRequest);

    /** ------------------------------------- 目录信息 ------------------------------------- **/

    //获取所有目录(通用)
    @GET("osce/getOsceCourseChapterList")
    Observable<CourseTreeNodeTotalMapBean> getOsceCourseChapterList(@Query("type") int type, @Query("courseUuid") String courseUuid);

    //获取所有目录
    @POST("Course/getCourseMedicalTreeAllList")
    Observable<CourseTreeNodeTotalMapBean> getQuestionCatalogTreeList(@Body RequestBody bodyRequest);

    /** ------------------------------------- 考试信息 ------------------------------------- **/

    //获取考试分组数量
    @GET("osce/exam/queryOSCEGroupSizeByExamId")
    Observable<BaseResponse<ExamGroupBean>> getOSCEGroupSizeByExamId(@Query("examId") String examId);

    //获取站位数量
    @GET("osce/exam/queryExamTypeList")
    Observable<BaseResponse<ExamStationManageBean>> getExamStationList(@Query("examId") String examId);

    //获取学生成绩排名
    @POST("osce/exam/queryStudentScoreOrder")
    Observable<BaseResponse<ResultResponse<PageResponse<ScoreTableBean>>>> queryStudentScoreOrder(@Body RequestBody body);

    //获取考试详情
    @GET("osce/exam/examInfo/{examId}")
    Observable<BaseResponse<ExamManageDetailBean>> getExamInfo(@Path("examId") String examId);

    //老师获取到某一小组得分情况
    @POST("osce/exam/queryStudentsScoreByGroup")
    Observable<BaseResponse<TeacherScoreBean>> getStudentsScoreByGroup(@Body RequestBody body);

    //老师通过学生ID获取考试分数
    @POST("osce/exam/queryStudentExamTypeByUserId")
    Observable<BaseResponse<TeacherScoreDetailBean>> getStudentScoreStation(@Body RequestBody body);

    //获取环节评分
    @POST("osce/exam/queryStudentExamTypeList")
    Observable<BaseResponse<ExamDetailBean>> getStudentExamDetail(@Body RequestBody body);

    //获取考试列表(学生)
    @POST("osce/exam/queryExamStudentsPage")
    Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>> getStudentExamList(@Body RequestBody body);

    //获取考试列表(老师)
    @POST("osce/exam/queryExamPage")
    Observable<BaseResponse<ResultResponse<PageResponse<ExamMessageBean>>>> getExamList(@Body RequestBody body);
    //获取全部老师的信息列表按学校和班级
    @POST("UserOrg/getTeacherListByOrgCode")
    Observable<List<UserInfoBean>> getTeacherListByOrgCode(@Body RequestBody body);
    //获取班级机构
    @POST("UserOrg/getOrgInfoAndTeacherListByUser")
    Observable<ClassChoiceBean> getOrgInfoAndTeacherListByUser();

    //考试时给与题目
    @POST("osce/exam/queryQuestionsByExamMsg")
    Observable<BaseResponse<QuestionDetailScoreBean>> getScoreQuestionList(@Body RequestBody body);

    //学生考试时提交答案
    @POST("osce/exam/commitQuestionsScoreByExamMsg")
    Observable<BaseResponse<String>> commitQuestionsScore(@Body RequestBody body);

    //请求图片评分
    @GET("osce/exam/getProjectDetailedListToImg")
    Observable<BaseResponse<String>> getScoreRuleListToImg(@Query("quuid") String quuid);

    //修改学生签到情况
    @POST("osce/exam/updateStudentSignFlag")
    Observable<BaseResponse<String>> updateStudentSign(@Body RequestBody body);

    //获取班级学生数量
    @POST("osce/exam/queryOSCEStudentSizeByCode")
    Observable<BaseResponse<ClassStudentSizeBean>> getChoiceClassStudentCount(@Body RequestBody bodyRequest);

    //获取所有章节
    @POST("osce/exam/queryChapterByCourseName")
    Observable<BaseResponse<List<QuestionChoiceBean>>> queryChapterByCourseName(@Body RequestBody bodyRequest);

    //校验同步题库是否完成
    @POST("queryQuestionSizeByTableId")
    Observable<BaseResponse<QuestionSizeBean>> getQuestionSizeByTableId(@Body RequestBody bodyRequest);

    //获取教师任务table
    @POST("osce/exam/queryMockExaminationPage")
    Observable<BaseResponse<ResultResponse<PageResponse<StudentTaskBean>>>> getExamTaskList(@Body RequestBody bodyRequest);

    //考试任务中获取每一项分数
    @POST("osce/exam/queryMockExaminationExams")
    Observable<BaseResponse<ListResponse<ExamStationBean>>> getExamTaskStationList(@Body RequestBody bodyRequest);

    //获取间考题目
    @POST("osce/exam/queryMockExaminationQuestions")
    Observable<BaseResponse<MockExamQuestionBean>> getMockQuestionList(@Body RequestBody bodyRequest);

    //获取最后一次提交的评分数据
    @POST("osce/exam/queryExamQuestion")
    Observable<BaseResponse<MockExamQuestionBean>> getExamQuestion(@Body RequestBody bodyRequest);

    //获取所有学生的分组
    @POST("osce/exam/queryAllStudentList")
    Observable<BaseResponse<TeacherSignBean>> getGroupAllStudentList(@Body RequestBody bodyRequest);

    //获取考官任务列表
    @POST("osce/exam/queryExaminerPage")
    Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherExaminerTaskList(@Body RequestBody bodyRequest);

    //获取老师间考任务列表
    @POST("osce/exam/queryExaminationScoreByUserId")
    Observable<BaseResponse<ResultResponse<PageResponse<TeacherTaskBean>>>> getTeacherMockTaskList(@Body RequestBody bodyRequest);

    //老师交换间考试答案
    @POST("osce/exam/updateMockExamTypeState")
    Observable<BaseResponse<Object>> selfSubmitQuestionAnswer(@Body RequestBody bodyRequest);

    //老师间考试控制距离问题
    @POST("osce/exam/updateUseExamTime")
    Observable<BaseResponse<Object>> updateUseExamTime(@Body RequestBody bodyRequest);

    //修改考试状态
    @POST("osce/exam/updateOSCEExamState")
    Observable<BaseResponse<Object>> updateOSCEExamState(@Body RequestBody bodyRequest);

    //提交考试评分
    @POST("osce/exam/commitOSCESingleAnswer")
    Observable<BaseResponse<Object>> commitOSCESingleAnswer(@Body RequestBody bodyRequest);

    //提交间考评分
    @POST("osce/exam/commitMockExamSingleAnswer")
    Observable<BaseResponse<Object>> submitMockSingleQuestionAnswer(@Body RequestBody bodyRequest);

    //提交间考评分
    @POST("osce/exam/commitMockExaminationAnswer")
    Observable<BaseResponse<Object>> submitMockQuestionAnswer(@Body RequestBody bodyRequest);

    //获取今日考试站位列表
    @POST("osce/exam/queryExamAndPlace")
    Observable<BaseResponse<ExamDetailBean>> getTeacherJianKaoStationList(@Body RequestBody bodyRequest);

    //添加应急演练类型的任务
    @POST("osce/exam/addMockExamination")
    Observable<BaseResponse<ListResponse<ExamStationBean>>> createNewExam();

    //添加医考中线上考试
    @POST("osce/exam/addOSCEExam")
    Observable<BaseResponse<Boolean>> releaseOsceExam(@Body RequestBody bodyRequest);

    //截止当前考试
    @PUT("osce/exam/cancelExam/{examId}")
    Observable<BaseResponse<Object>> cancelExam(@Path("examId") String examId);

    //删除考试
    @DELETE("osce/exam/deleteExam/{examId}")
    Observable<BaseResponse<Object>> deleteExam(@Path("examId") String examId);

    //编辑考试
    @PUT("osce/exam/editExam")
    Observable<BaseResponse<Object>> editExam(@Body RequestBody bodyRequest);

    //获取版本配置
    @POST("App/getNewAppConfig")
    Observable<BaseResponse<VersionBean>> getVersion(@Body RequestBody bodyRequest);

    //插入版本配置
    @POST("App/insertAppConfig")
    Observable<BaseResponse<Object>> addVersion(@Body RequestBody bodyRequest);

    //医考正在进行的考试名称
    @GET("osce/exam/queryMockExamMessage")
    Observable<BaseResponse<ListResponse<ExamStationBean>>> getMockExamMessage();

    /** -------------------------------------- 公告相关-------------------------------------- */
    //获取轮播图信息
    @POST("osce/OsceBanner/queryOsceBannerList")
    Observable<BaseResponse<ListResponse<BannerBean>>> getBannerList(@Body RequestBody body);

    //获取公告信息
    @POST("osce/OsceNotice/queryOsceNoticeList")
    Observable<BaseResponse<ListResponse<NoticeBean>>> getNoticeList(@Body RequestBody body);

    //获取消息列表
    @GET("osce/OsceMessage/getOsceMessageList")
    Observable<BaseResponse<ResultResponse<PageResponse<MessageBean>>>> getMessageList(@Query("page") int page, @Query("limit") int limit);

    //获取消息未读数量
    @GET("osce/OsceMessage/getOsceUnreadCount")
    Observable<BaseResponse<ResultResponse<Integer>>> getUnreadCount();

    //阅读消息
    @GET("osce/OsceMessage/setOsceMsgRead")
    Observable<BaseResponse<Object>> readAllMsg();

    //保存设备唯一id
    @GET("osce/OsceMessage/saveUserDeviceToken")
    Observable<BaseResponse<Object>> saveDeviceToken(@Query("token") String token);

    //退出登录移除设备唯一id
    @GET("osce/OsceMessage/removeUserDeviceToken")
    Observable<BaseResponse<Object>> removeDeviceToken(@Query("token") String token);

    //修改弹窗显示状态
    @POST("osce/OsceMessage/updateShowState")
    Observable<BaseResponse<ResultResponse<Integer>>> updateShowState(@Body RequestBody bodyRequest);
}
