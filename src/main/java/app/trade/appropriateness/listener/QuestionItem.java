/*
 * Holds one assessment question as final fields. selected has one flag per option and is changed
 * in place: ClearAnswersListener clears it, and SubmitClickListener checks it for any true flag. A
 * non-empty answer marks a question whose choice is kept on reset.
 */
package app.trade.appropriateness.listener;

/**
 * 适当性测评的一道题：题号、题干、选项与已选状态，以及限选规则
 */
public class QuestionItem {
    public final int id;
    public final String content;
    public final String number;
    public final int optionCount;
    public final String[] options;
    public final boolean[] selected;
    public final String answer;
    public final String exclusionRule;
    public final String blockedOptions;

    public QuestionItem(int id, String content, String number, int optionCount, String[] options,
                        boolean[] selected, String answer, String exclusionRule, String blockedOptions) {
        this.id = id;
        this.content = content;
        this.number = number;
        this.optionCount = optionCount;
        this.options = options;
        this.selected = selected;
        this.answer = answer;
        this.exclusionRule = exclusionRule;
        this.blockedOptions = blockedOptions;
    }

    /** 题干标明“多选”的为多选题，其余为单选题 */
    public boolean isSingleChoice() {
        // Null content counts as single choice. Otherwise the question is multiple choice exactly
        // when its text contains 多选 anywhere.
        return content == null || !content.contains("多选");
    }
}
