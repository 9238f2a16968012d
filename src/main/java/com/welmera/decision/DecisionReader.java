/*
 * Builds the decision tree from two resources and walks it. Building reads the normalized names
 * from the relation file's log line first, then parses matching dot lines into BranchNode or
 * EndNode objects in file order. mountNode then links that list in preorder and rejects leftovers.
 * recursionEndNode follows nextTreeNode from the root down to a leaf. Constants.PREFIX_CENTER must
 * be set beforehand, since both paths depend on it.
 */
package com.welmera.decision;

import com.welmera.constants.Constants;
import com.welmera.model.JNCreditBusinessModel;
import com.welmera.utils.CUtil;
import com.welmera.utils.LogUtil;
import com.welmera.utils.StringUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取决策树文件并构建、遍历决策树
 */
public class DecisionReader {
	/**
	 * 从dot文件中读取节点构建决策树
	 * @return 返回根节点，进行递归
	 */
	public static BranchNode buildNodeFromConstant() throws Exception {
		//先读取归一化变量
		InputStream inputStream = DecisionReader.class.getResourceAsStream(Constants.getVarRelationFilename());
		if(inputStream == null){
			throw new RuntimeException("没有找到关系文件");
		}
		// The log line must exist in the relation file, or readNormalizationField throws before
		// the dot file is opened.
		List<String> normalizationField = readNormalizationField(inputStream);

		InputStream dotStream = DecisionReader.class.getResourceAsStream(Constants.getDotFilename()); // 获取根目录下文件流
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dotStream,"UTF8"));
		String line;
		List<Node> nodes = new ArrayList<Node>();   //所有的节点
		// Lines matching neither node pattern return null and are dropped; the links between nodes
		// are rebuilt from node order alone.
		while(null!=(line=bufferedReader.readLine())){
			Node node  = match(line, normalizationField);
			if(null!=node) {
				LogUtil.logln(line);
				LogUtil.logln("---------------------------------------------------------------");
				if (node instanceof BranchNode) {
					BranchNode branchNode = (BranchNode) node;
					LogUtil.logln(branchNode.conditionName);
				} else {
					EndNode endNode = (EndNode) node;
					LogUtil.logln(endNode.value + "");
				}
				nodes.add(node);
			}
		}
		bufferedReader.close();
		//将节点拼接起来的节点默认第一个就是根节点
		int lastIndex = mountNode(null,0,nodes,ConditionConstant.LEFT);
		// mountNode returns the index after the last node it consumed, so a smaller count means
		// trailing nodes that no branch reached.
		if(lastIndex < nodes.size()){ //验证所有节点都被使用了
			throw new RuntimeException("建立的决策树可能有错误 一共发现 "+nodes.size()+"个节点 ，但是只挂载了 "+lastIndex +"个节点");
		}
		// The first parsed node must be a branch; a tree made of a single leaf fails this cast.
		return (BranchNode)nodes.get(0);//返回根节点
	}
	/**
	 * Only the first log line is used. For example, log = ['A', 'B'] splits into 'A' and 'B',
	 * loses its quotes and spaces, and yields A and B, each passed through clearStr.
	 */
	private static List<String> readNormalizationField(InputStream inputStream) throws Exception{
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream,"UTF8"));
		String line;
		while(null!=(line=br.readLine())){
			Pattern p=Pattern.compile(Constants.REX_NORMALIZATION);
			Matcher m=p.matcher(line);
			boolean b=m.find();
			if(b){
				String [] fieldArray = m.group(1).split(",");
				ArrayList<String> fields = new ArrayList<String>();
				for(String item : fieldArray){
					//去除单引号
					item = item.replace("'","");
					if(!item.trim().equals("")){
						fields.add(StringUtil.clearStr(item.trim()));
					}
				}
				br.close();
				return fields;
			}
		}
		br.close();

		throw new RuntimeException("没有归一化字段数组");
	}

	/**
	 *
	 * @param node 要计算递归查找下去的节点
	 * @return 最后的结果值
	 */
	public static Double recursionEndNode(JNCreditBusinessModel jnCreditBusinessModel, BranchNode node) throws Exception{
		LogUtil.logln("------------------------------------------------------");
		Node childNode = node.nextTreeNode(jnCreditBusinessModel);
		if(childNode instanceof BranchNode) { //判断是分支节点，递归继续使用
			BranchNode branchNode = (BranchNode) childNode;
			LogUtil.logln(branchNode.conditionName);
			return recursionEndNode(jnCreditBusinessModel,branchNode);
		} else{
			EndNode result = (EndNode) childNode;
			return result.value;
		}
	}
	/**
	 * 将节点挂载上去
	 * @param parentNode 父节点
	 * @param index 初始为0
	 * @param direction 1,左挂载  2,右挂载
	 * @param nodes 所有的节点   生成方式是深度遍历优先, 但因为子节点是父节点先拼接成的，所以在遍历的时候，都可以依赖简单遍历的顺序来拼装完成响应的决策树
	 * @return
	 */
	public static int mountNode(BranchNode parentNode,int index,List<Node> nodes,int direction){
		Node node;
		try {
			// Running out of nodes means some branch still lacks a child, so the tree in the file
			// is incomplete.
			node = nodes.get(index);
		}catch (IndexOutOfBoundsException e){
			throw new IndexOutOfBoundsException("在获取--"+(parentNode == null ? "" : parentNode.conditionName)+"  的子节点时发生错误,这可能是一个不完整的决策树.");
		}
		if(parentNode!=null) {
			if(direction == ConditionConstant.LEFT) {
				LogUtil.log("父节点--- " + parentNode.conditionName+ "    左挂载  ");
				if(node instanceof BranchNode){
					BranchNode branchNode = (BranchNode) node;
					LogUtil.logln(branchNode.conditionName);
				}else{
					EndNode endNode = (EndNode) node;
					LogUtil.logln(endNode.value+"");
				}
				parentNode.leftNode = node;
			}else {
				LogUtil.log("父节点--- " + parentNode.conditionName+ "    右挂载  ");
				if(node instanceof BranchNode){
					BranchNode branchNode = (BranchNode) node;
					LogUtil.logln(branchNode.conditionName);
				}else{
					EndNode endNode = (EndNode) node;
					LogUtil.logln(endNode.value+"");
				}
				parentNode.rightNode = node;
			}
			node.setParent(parentNode);
		}
		index++;
		// A leaf consumes one slot; a branch then mounts its left subtree, and its right subtree
		// starts at the index the left one returned.
		if(node instanceof BranchNode){
			BranchNode branchNode = (BranchNode) node;
			index = mountNode(branchNode,index,nodes,ConditionConstant.LEFT);
			index = mountNode(branchNode,index,nodes,ConditionConstant.RIGHT);
		}
		return index;
	}
	/**
	 * 将dot文件中的一行解析为分支节点或结果节点，不匹配时返回null
	 * @param line
	 * @param normalizationField
	 * @return
	 * @throws Exception
	 */
	private static Node match(String line, List<String> normalizationField) throws Exception{
		DecisionReader util = new DecisionReader();
		// A branch line looks like 1 [label="X <= 2.5\nmse = 0.1\nsamples = 10\nvalue = 3.2"] ;
		// with a literal backslash-n, which gives the name X, the operator <= and the threshold
		// 2.5.
		Pattern p=Pattern.compile(ConditionConstant.BRANCH_NODE);
		Matcher m=p.matcher(line);
		boolean b=m.find();
		if(b){
			BigDecimal conditionValue;
			try {
				// The threshold goes through CUtil.converDouble with argument 2 and, if that
				// throws NumberFormatException, through converInt; only a failure of both aborts
				// the build.
				Double value  = CUtil.converDouble(m.group(3),2);
				conditionValue = new BigDecimal(value);
			}catch (NumberFormatException e){
				try {
					Integer value = CUtil.converInt(m.group(3),2);
					conditionValue = new BigDecimal(value);
				}catch (NumberFormatException ex){
					throw new NumberFormatException("不能转化成Int,Double---"+m.group(3));
				}
			}
			int condition = util.getConditionType(m.group(2));
			String conditionName = m.group(1);
			conditionValue = conditionValue.setScale(2,BigDecimal.ROUND_HALF_UP); //四舍五入
			return new BranchNode( conditionValue, condition, conditionName,ifNormalization(normalizationField,conditionName));
		}
		// Branch lines are tried first; a leaf line carries only mse, samples and value, and its
		// value becomes the EndNode result without rounding.
		p=Pattern.compile(ConditionConstant.END_NODE);
		m=p.matcher(line);
		b=m.find();
		if(b){
			double value = Double.parseDouble(m.group(1));
			return new EndNode(value);
		}
		return null;
	}

	/**
	 * 判断节点是否归一化
	 * @param normalizationField
	 * @param conditionName
	 * @return
	 */
	private static boolean ifNormalization(List<String> normalizationField, String conditionName) {
		for(String name : normalizationField){
			if(name.equals(conditionName)) return true;
		}
		return false;
	}

	private int getConditionType(String condition) {

		if(condition.equals(ConditionConstant.EQ_STR)) return ConditionConstant.EQ;
		if(condition.equals(ConditionConstant.BIGGER_EQ_STR)) return ConditionConstant.BIGGER_EQ;
		if(condition.equals(ConditionConstant.BIGGER_STR)) return ConditionConstant.BIGGER;
		if(condition.equals(ConditionConstant.SMALLER_EQ_STR)) return ConditionConstant.SMALLER_EQ;
		if(condition.equals(ConditionConstant.SMALLER_STR)) return ConditionConstant.SMALLER;
		throw new RuntimeException("错误的表达式");
	}
}
