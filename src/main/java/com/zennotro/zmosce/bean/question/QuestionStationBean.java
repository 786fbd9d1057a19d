/*
 * One question entry in a station or chapter list, with its title, completion flag and user count.
 */
package com.zennotro.zmosce.bean.question;

import java.io.Serializable;

/**
 * @Describe：章节/站点数据
 */
public class QuestionStationBean implements Serializable {

    /**
     * "title":"尿常规｜肉眼、乳糜尿、尿沉渣检查"
     * "courseName":"尿常规｜肉眼、乳糜尿、尿沉渣检查",
     * "completedFlag":false,
     * "questionUuid":"0b69e3c788fb11edac93246399c66ba6",
     * "userCount":0,
     * "topicdry":"<p>患者，女，46 岁。尿频、尿急、尿痛反复发作 2 年，加重 1 月。患者 2 年前出现尿频、尿急、尿痛及排尿不适等症状，并反复发作，加重 1 月，伴 双侧腰部疼痛。无血尿、无尿颜色混浊，无发热及寒战…</p>
     * "courseId":31
     */
    public String title;//题目title
    public boolean completedFlag;//是否作答完成
    public String questionUuid;//题目id
    /**
     * Reads 0 until set.
     */
    public int userCount;
    public String stationTypeName;


    //以下是章节独有数据
    public String topicdry;//题目内容
    public String courseName;//科目名称/章节名称
    public int courseId;//科目id
}
