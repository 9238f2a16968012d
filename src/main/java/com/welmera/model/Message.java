/*
 * Carries the outcome of a credit calculation: a suggested interval from bottom to top, a status,
 * a failure reason and the raw model figure. Each setter returns this, so JNCreditBusinessModel
 * can fill it in one chained call.
 */
package com.welmera.model;

/**
 * 返回信息
 */
public class Message{

    private double top;//建议额度区间上限
    private double bottom;//建议额度区间下限
    private int resultStatus;//程序执行结果 1=成功， 0 = 失败
    private String failureReason;//失败原因
    private double matchineResult;//模型计算结果

    public Message(){}

    /**
     * Leaves matchineResult at 0.0.
     */
    public Message(double top, double bottom, int resultStatus, String failureReason) {
        this.top = top;
        this.bottom = bottom;
        this.resultStatus = resultStatus;
        this.failureReason = failureReason;
    }

    @Override
    public String toString() {
        // The leading flag is the opposite of the status. Status 1 prints "0," followed by bottom
        // and top, e.g. "0,45000.0, 55000.0". Status 0 prints "1," followed by the reason, and any
        // other status prints "0," followed by the reason.
        String flagString = (resultStatus == 0) ? "1," : "0,";
        if(resultStatus == 1){
            flagString += bottom + ", "  + top;
            return flagString;
        }else {
            return flagString + failureReason;
        }
    }

    public double getTop() {
        return top;
    }

    public Message setTop(double top) {
        this.top = top;
        return this;
    }

    public double getBottom() {
        return bottom;
    }

    public Message setBottom(double bottom) {
        this.bottom = bottom;
        return this;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public Message setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
        return this;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public Message setFailureReason(String failureReason) {
        this.failureReason = failureReason;
        return this;
    }

    public double getMatchineResult() {
        return matchineResult;
    }

    public Message setMatchineResult(double matchineResult) {
        this.matchineResult = matchineResult;
        return this;
    }
}
