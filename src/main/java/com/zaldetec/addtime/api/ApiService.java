/*
 * Declares each server endpoint as a Retrofit method returning an rx Observable. Most are
 * form-encoded POSTs whose @Field parameters become name=value pairs in the body. getCode is the
 * only GET and the only method with neither a joinType nor a userToken field. Methods returning
 * String hand back the raw body for the caller to parse; the rest are parsed by Gson into the
 * named entity class.
 */
package com.zaldetec.addtime.api;

import com.zaldetec.addtime.entity.AbStatusVestentity;
import com.zaldetec.addtime.entity.Codeentity;
import com.zaldetec.addtime.entity.Contactentity;
import com.zaldetec.addtime.entity.Loginentity;
import com.zaldetec.addtime.entity.Memoentity;
import com.zaldetec.addtime.entity.Tongjientity;
import com.zaldetec.addtime.entity.UserInfoentity;
import com.zaldetec.addtime.entity.Versionentity;
import com.zaldetec.addtime.entity.Worktimeentity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    /**
     * 手机号登录，手机号验证吗登录
     */

    @FormUrlEncoded
    @POST("/Publicapi/User/codeRegister")
    Observable<Loginentity> login(@Field("phone") String phone,
                                  @Field("codeNum") String codeNum,
                                  @Field("appStore") String appStore,
                                  @Field("facilityNum") String facilityNum,
                                  @Field("joinType") String joinType,
                                  @Field("operatingSystem") String operatingSystem,
                                  @Field("networkingWay") String networkingWay,
                                  @Field("resolutionRatio") String resolutionRatio,
                                  @Field("facilityName") String facilityName
    );

    /**
     * 手机号登录，获取验证码
     */

    @FormUrlEncoded
    @POST("/Publicapi/User/sendCode")
    Observable<Codeentity> getcode(@Field("phone") String phone,
                                   @Field("joinType") String joinType
    );
    /*
   退出登录
   */
    @FormUrlEncoded
    @POST("/Weituyun/User/logout")
    Observable<String> logout(@Field("userToken") String userToken,
                              @Field("facilityNum") String facilityNum
    );

    /**
     * 新一键登录
     **/
    @FormUrlEncoded
    @POST("/Publicapi/User/quickLogin")
    Observable<Loginentity> quickLogin(@Field("access_token") String access_token,
                                       @Field("appStore") String appStore,
                                       @Field("facilityNum") String facilityNum,
                                       @Field("joinType") String joinType,
                                       @Field("operatingSystem") String operatingSystem,
                                       @Field("networkingWay") String networkingWay,
                                       @Field("resolutionRatio") String resolutionRatio,
                                       @Field("appversionNum") String appversionNum,
                                       @Field("laiyuan") String laiyuan,
                                       @Field("facilityName") String facilityName,
                                       @Field("downloadSource") String downloadSource
    );

    //提交加班消息
    @POST("/Apis/Work/addOrUpdateGsOrJb")
    @FormUrlEncoded
    Observable<Codeentity> addOvertime(@Field("userToken") String userToken,
                                       @Field("joinType") String joinType,
                                       @Field("type") String type,
                                       @Field("banci") String banci,
                                       @Field("workingDate") String workingDate,
                                       @Field("dayDuration") String dayDuration,
                                       @Field("dayIncome") String dayIncome,
                                       @Field("unitWage") String unitWage,
                                       @Field("remark") String remark);

    //删除记录
    @POST("/Apis/Work/delGsOrJb")
    @FormUrlEncoded
    Observable<Codeentity> deleteRecord(@Field("userToken") String userToken,
                                        @Field("recordid") String recordid);

    //获取加班消息
    @POST("/Apis/Work/getGsOrJb")
    @FormUrlEncoded
    Observable<String> getAllRecord(@Field("userToken") String userToken,
                                    @Field("joinType") String joinType);

    //添加考勤
    @POST("/Apis/Work/addOrUpdateKaoqing")
    @FormUrlEncoded
    Observable<Codeentity> addOrUpdateKaoqing(@Field("userToken") String userToken,
                                              @Field("joinType") String joinType,
                                              @Field("type") String type,
                                              @Field("hours") String hours,
                                              @Field("qingjiaDate") String qingjiaDate,
                                              @Field("startTime") String startTime,
                                              @Field("endTime") String endTime,
                                              @Field("beizhu") String beizhu
    );

    //添加备忘录
    @POST("/Apis/Work/addOrUpdateBeiwang")
    @FormUrlEncoded
    Observable<Codeentity> addOrUpdateBeiwang(@Field("userToken") String userToken,
                                              @Field("joinType") String joinType,
                                              @Field("title") String title,
                                              @Field("content") String content,
                                              @Field("beiwangTime") String beiwangTime
    );

    //按月查询统计数据
    @POST("/Apis/Work/getTongjiDataByMouth")
    @FormUrlEncoded
    Observable<Tongjientity> getTongjiDataByMouth(
            @Field("userToken") String userToken,
            @Field("joinType") String joinType,
            @Field("date") String date,
            @Field("type") String type
    );

    //获取考勤
    @POST("/Apis/Work/getKaoqin")
    @FormUrlEncoded
    Observable<Worktimeentity> getKaoqin(
            @Field("userToken") String userToken,
            @Field("joinType") String joinType
    );

    //删除考勤点击提交
    @POST("/Apis/Work/delKaoqin")
    @FormUrlEncoded
    Observable<Codeentity> delKaoqin(
            @Field("userToken") String userToken,
            @Field("kaoqingId") String kaoqingId

    );


    //获取备忘录
    @POST("/Apis/Work/getBeiwang")
    @FormUrlEncoded
    Observable<Memoentity> getBeiwang(
            @Field("userToken") String userToken,
            @Field("joinType") String joinType
    );

    // 删除备忘录点击提交
    @POST("/Apis/Work/delBeiwang")
    @FormUrlEncoded
    Observable<Codeentity> delBeiwang(
            @Field("userToken") String userToken,
            @Field("BeiwangId") String BeiwangId

    );

    //提交修改昵称
    @POST("/Newtool/User/editUserName")
    @FormUrlEncoded
    Observable<Codeentity> editUserName(@Field("userToken") String userToken,
                                        @Field("nickname") String nickname,
                                        @Field("headTmg") String headTmg);

    //添加建议
    @POST("/Newtool/User/addSuggestions")
    @FormUrlEncoded
    Observable<Codeentity> addSuggestions(

            @Field("userToken") String userToken,
            @Field("content") String content,
            @Field("resourceUrl1") String resourceUrl1);

    //查询个人信息
    @POST("/Newtool/Wtypro/obtainUserInfo")
    @FormUrlEncoded
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken,
                                           @Field("joinType") String joinType
    );


    //查询版本
    @POST("/Weituyun/Softwarenew/getSoftware")
    @FormUrlEncoded
    Observable<Versionentity> getversion(@Field("joinType") String joinType
    );

    //添加打开应用日志
    @POST("/Publicapi/User/addOpenAppLog")
    @FormUrlEncoded
    Observable<String> addOpenAPP(@Field("userToken") String userToken,
                                  @Field("appStoreName") String appStoreName,
                                  @Field("status") String status,
                                  @Field("sourceName") String sourceName,
                                  @Field("source") String source,
                                  @Field("version") String version,
                                  @Field("ip") String ip,
                                  @Field("model") String model,
                                  @Field("equipmentNo") String equipmentNo
    );

    //修改版本
    @POST("/Weituyun/Softwarenew/updateVersion")
    @FormUrlEncoded
    Observable<String> setversion(@Field("versionNumber") String versionNumber,
                                  @Field("updateContent") String updateContent,
                                  @Field("joinType") String joinType
    );


    //查询马甲包状态
    @POST("/Dailytool/Vestbag/abStatusVest")
    @FormUrlEncoded
    Observable<AbStatusVestentity> abStatusVest(@Field("joinType") String joinType,
                                                @Field("version") String version,
                                                @Field("downloadSource") String downloadSource
    );

    //获取联系客服微信号
    @GET("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode();

    //定位取消
    @POST("/Dailytool/Positioning/dingweiCancellation")
    @FormUrlEncoded
    Observable<Codeentity> dingweiCancellation(@Field("userToken") String userToken);

}
