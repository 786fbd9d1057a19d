/*
 * Holds one question with its metadata, media answers, sub-items, and the scoring state kept
 * during answering and grading. questionTitleList carries the sub-items, each with the student's
 * answer, its options and a per-item score. The nested QuestionProjectList types describe a
 * separate tree that goes down to scored DetailedList entries. isAnswer() combines the answered
 * and scoring flags into one result.
 */
package com.zennotro.zmosce.bean.question;

import com.zennotro.zmosce.util.CollectionUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailBean implements Serializable {
    public String delstate;
    /**
     * id, parentId, courseId, userCollect, isPublic and userid are ints that read 0 until set.
     */
    public int id;
    public String uuid;
    public int parentId;
    //考试类型 7:模拟。8:出科。9:预考。10:结业
    public int examType;
    public String shared;
    public String state;
    public int courseId;
    public String courseName;//课程名称
    public String chapterName;//章节名称
    public String cname;
    public String zjname;
    public String typeName;
    public int userCollect;
    //难易度
    public String difficulty;
    public String labels;
    public String type;
    public int isPublic;
    public String createdate;
    public String topic;
    public String topicdry;
    public String muuid;
    public String qtcorrect;
    /**
     * score and the scoring fields below are doubles, so fractional points such as 2.5 are kept.
     */
    public double score;//题目总分
    public int userid;
    public String videoAnswerCover;//视频答案缩略图
    public String videoAnswer;//视频地址
    public List<QuestionResBean> questionAudioList;//音频答案
    public List<QuestionResBean> questionImgList;//图片答案（只取第一条数据）
    /**
     * A public field with the same name as the isAnswer() method. Reading the field directly skips
     * the isScore check that the method adds.
     */
    public boolean isAnswer;//是否已作答
    public boolean isScore;//是否在评分

    public List<QuestionTitleList> questionTitleList;

    //视频，问到分，总分(视频 + 追问得分)
    public double videoScore;
    public double questionScore;
    public double questionSumScore;
    public boolean isFinish;//是否已完成评分

    /**
     * Returns true when either isAnswer or isScore is set; for example, isAnswer false with
     * isScore true gives true. Otherwise it returns the isAnswer field, which is then false. The
     * call changes neither flag.
     */
    public boolean isAnswer() {
        if (isAnswer)
            return isAnswer;
        if (isScore)
            return true;
        if (CollectionUtils.isNotEmpty(questionTitleList)){
            for (int i = 0; i < questionTitleList.size(); i++) {
                ZMStringUtil.isNotEmpty(questionTitleList.get(i).stuanswer);
            }
        }
        return isAnswer;
    }

    /**
     * 能力项
     */
    public static class QuestionProjectList implements Serializable  {

        /**
         * projectList : [{"detailedList":[],"ordNum":1,"content":"询问答辩当事人、目击者手机机身标识、手机查询和手机数据等情况","quuid":"d6064173fa890","state":1,"parentUuid":"1a74e9e49c394f0caa383e36e0afe5ce","uuid":"37d4630011a511ed932e52540080329a"},{"detailedList":[],"ordNum":2,"content":"询问答辩当事人、目击者包装名称、规格、包装数量、包装方式和包装物标识等情况","quuid":"d6064173fa890","state":1,"parentUuid":"1a74e9e49c394f0caa383e36e0afe5ce","uuid":"b222ffb8122411ed932e52540080329a"},{"detailedList":[],"ordNum":3,"content":"询问答辩当事人、目击者销毁、转移、处理证据等情况","quuid":"d6064173fa890","state":1,"parentUuid":"1a74e9e49c394f0caa383e36e0afe5ce","uuid":"c4db08ff122711ed932e52540080329a"}]
         * detailedList : []
         * parentUuid : 1a74e9e49c394f0caa383e36e0afe5ce
         * ordNum : 1
         * content : 证据保全
         * uuid : 1a74e9e49c394f0caa383e36e0afe5ce
         * quuid : d6064173fa890
         * state : 1
         */

        public List<ProjectList> projectList;
        /**
         * At this level and in ProjectList, detailedList is List<Object>, so its elements stay
         * untyped; only ProjectChild.detailedList is typed as DetailedList.
         */
        public List<Object> detailedList;
        public String parentUuid;
        /**
         * ordNum is a double at every level of this tree, so fractional order values are kept as
         * given.
         */
        public double ordNum;
        public String content;
        public String uuid;
        public String quuid;
        public int state;

        /**
         * Second level of a four-level tree. QuestionProjectList.projectList holds ProjectList,
         * this class's projectList holds ProjectChild, and ProjectChild.detailedList holds
         * DetailedList.
         */
        public static class ProjectList {
            /**
             * content : 询问答辩当事人、目击者手机机身标识、手机查询和手机数据等情况
             * uuid : 37d4630011a511ed932e52540080329a
             * quuid : d6064173fa890
             * state : 1
             * detailedList : []
             * parentUuid : 1a74e9e49c394f0caa383e36e0afe5ce
             * ordNum : 1
             */

            public String content;
            public String uuid;
            public String quuid;
            public int state;
            public String parentUuid;
            public double ordNum;
            public List<Object> detailedList;
            /**
             * Has the same name as QuestionProjectList.projectList but holds ProjectChild, one
             * level further down.
             */
            public List<ProjectChild> projectList;

            public static class ProjectChild {
                /**
                 * content :
                 * uuid : 60ea41f6383e11ed932e52540080329a
                 * quuid : db94aba8363b11ed932e52540080329a
                 * state : 1
                 * detailedList : [{"content":"","projectId":"60ea41f6383e11ed932e52540080329a","quuid":"db94aba8363b11ed932e52540080329a","score":1,"id":5,"ordNum":2,"state":1,"uuid":"fe342f07d88a43189c8bc815be03ec6c","type":1}]
                 * parentUuid : 816ec043dced4a5e8c2c13256179865e
                 * ordNum : 1
                 */

                public String content;
                public String uuid;
                public String quuid;
                public int state;
                public String parentUuid;
                public double ordNum;
                public List<DetailedList> detailedList;

                /**
                 * Leaf of the tree and the only level that carries a score.
                 */
                public static class DetailedList {
                    /**
                     * content :
                     * projectId : 60ea41f6383e11ed932e52540080329a
                     * quuid : db94aba8363b11ed932e52540080329a
                     * score : 1
                     * id : 5
                     * ordNum : 2
                     * state : 1
                     * uuid : fe342f07d88a43189c8bc815be03ec6c
                     * type : 1
                     */

                    public String content;
                    public String projectId;
                    public String quuid;
                    public double score;
                    public int id;
                    public double ordNum;
                    public int state;
                    public String uuid;
                    public int type;
                }
            }
        }
    }


    /**
     * One sub-item of a question. It holds the reference answer, the options, the student's
     * answer, and the grading flags and scores used while marking it.
     */
    public static class QuestionTitleList implements Serializable {
        /**
         * problem : 以逮捕为例，选择题1
         * answer : A
         * tid : 60
         * score : 2
         * quuid : d6064173fa890
         * tuuid : 9be0d13b35a511ece92052540080329a
         * answerparse : 2222
         * order : 1
         * questionOptionsList : [{"ocontent":"测试","oitem":null,"tuuid":"9be0d13b35a511ece92052540080329a","quuid":"d6064173fa890"},{"ocontent":"哈哈","oitem":null,"tuuid":"9be0d13b35a511ece92052540080329a","quuid":"d6064173fa890"}]
         */

        public String problem;
        public String answer;
        public String tid;
        public String quuid;
        public String tuuid;
        public String answerparse;
        public int order;
        public String stuanswer;//学生作答信息（多选时，是用;拼接起来的；）

        public boolean selectType;//是否已选择（我的作答模块）
        public boolean isScore;//是否在评分
        public boolean isDoScore;//是否已完成评分
        public double score;//给出的分数
        public double questionTitleScore;//当前题目总分（最大）
        public List<QuestionOptions> questionOptionsList;

        /**
         * Camel-case getter over the lowercase answerparse field; it returns the field unchanged.
         */
        public String getAnswerParse() {
            return answerparse;
        }

        /**
         * Stores the string as stuanswer with no checks, so any joining of multiple choices must
         * be done by the caller beforehand.
         */
        public void setStuAnswer(String answer){
            this.stuanswer = answer;
        }

        /**
         * One option of a sub-item, with plain unchecked fields.
         */
        public static class QuestionOptions implements Serializable {
            /**
             * ocontent : 测试
             * oitem : null
             * tuuid : 9be0d13b35a511ece92052540080329a
             * quuid : d6064173fa890
             */

            public String ocontent;
            public int oitem;
            public String tuuid;
            public String quuid;
        }
    }
}
